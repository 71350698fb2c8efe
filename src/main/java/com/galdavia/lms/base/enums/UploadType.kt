/*
 * The upload item kinds, each carrying its string label.
 */
package com.galdavia.lms.base.enums

enum class UploadType(val type:String){
    IMAGE("IMAGE"),OTHER("OTHER"),ADD("ADD")
}
