/*
 * Selectable entry holding a lable, a mutable checked flag, topic and subtopic ids, and an
 * ItemType.
 */
package com.galdavia.lms.teacher.home.data

import com.galdavia.lms.base.enums.ItemType

data class TopicSubtopicItem(val lable: String, var checked: Boolean, val topicId: Int, val subtopicId: Int, val type: ItemType)
