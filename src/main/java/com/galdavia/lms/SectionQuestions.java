/*
 * Serializable holder for a named section of questions, given as a lower and an upper bound. The
 * bounds are stored exactly as given, with no check on their order or range, and the two-argument
 * constructor leaves the name null.
 */
package com.galdavia.lms;

import java.io.Serializable;

public class SectionQuestions implements Serializable {
  int lowerbound;

  int upperbound;
  String sectionname;

  public int getLowerbound() {
    return lowerbound;
  }

  public String getSectionname() {
    return sectionname;
  }

  public int getUpperbound() {
    return upperbound;
  }

  public void setLowerbound(int lowerbound) {
    this.lowerbound = lowerbound;
  }

  public void setSectionname(String sectionname) {
    this.sectionname = sectionname;
  }

  public void setUpperbound(int upperbound) {
    this.upperbound = upperbound;
  }


  public SectionQuestions(int lowerbound, int upperbound) {
    this.lowerbound = lowerbound;
    this.upperbound = upperbound;
  }
  public SectionQuestions(int lowerbound, int upperbound,String sectionname) {
    this.lowerbound = lowerbound;
    this.upperbound = upperbound;
    this.sectionname=sectionname;
  }
  /**
   * Leaves both bounds at 0 and the name null, for callers that fill the fields through the
   * setters.
   */
  public SectionQuestions() {
  }
}
