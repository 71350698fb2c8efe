/*
 * Declares no methods, so implementing it requires no code.
 */
package com.galdavia.lms.ombook.tasks;

public interface TimeSpendListener {
}
