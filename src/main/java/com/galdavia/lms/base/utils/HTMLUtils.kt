/*
 * Builds HTML fragments and pages for rendering text content, reading two theme colours from
 * resources. Header and paragraph snippets are meant to be concatenated by callers. The full page
 * wrapper adds a viewport and image-scaling CSS around a body.
 */
package com.galdavia.lms.base.utils

import android.content.Context

import androidx.core.content.ContextCompat

import com.galdavia.lms.R
import com.galdavia.util.SMALog

class HTMLUtils(val context: Context) {

    private var hexColor: String
    private var hexBGColor: String

    init {
        // getColor returns an ARGB int. The 0xFFFFFF mask drops the alpha byte, so 0xFF3F51B5
        // becomes "#3F51B5", a six-digit CSS colour.
        hexColor = String.format("#%06X", 0xFFFFFF and ContextCompat.getColor(context, R.color.colorAccent))
        hexBGColor = String.format("#%06X", 0xFFFFFF and ContextCompat.getColor(context, R.color.app_bg))
    }

    /**
     * Wraps the body in a complete HTML page whose CSS keeps images inline and no wider than the
     * viewport. It also logs the whole page at error level.
     */
    private fun getDescription(contentString: String): String {
        val content = ("<html><head>" +
                "<meta name='viewport' content='width=device-width, user-scalable=yes' />" +
                "<style>img{display: inline; height: auto; max-width: 100%;}" +
                ".card {\n" +
                "    padding: 5px;\n" +
                "    background: #fff;" +
                "}" +
                "</style>" +
                "</head>"
                + "<body background:#fff;'><p> "
                + contentString + "</p></body></html>")
        SMALog.e("  page object $content")
        return content
    }

    /**
     * Inserts the content as is, so any markup inside it is rendered rather than shown as text.
     */
    internal fun getHdtmlContent(content: String): String {
        return "<p>" + content + "</p>"
    }

    /**
     * The title is inserted unescaped into a bold h3 with small margins.
     */
    internal fun getHdtmlHedear(title: String): String {
        return "<h3 style =\"display: block;\n" +
                "    font-size: 1em;\n" +
                "    margin-top: 0.67em;\n" +
                "    margin-bottom: 1px;\n" +
                "    margin-left: 0;\n" +
                "    margin-right: 0;\n" +
                "    font-weight: bold;" +
                "\"> " + title + " </h3 >"
    }

    /**
     * Contributes nothing to the markup when appended.
     */
    fun getHdtmlDivider(): String {
       return ""
    }

}
