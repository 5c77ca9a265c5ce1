package com.zenbefen.android.factory.simpleutil;

import android.text.Html;

public class HtmlUtil {

    /**
     * The text of an HTML fragment: tags dropped, entities decoded.
     */
    public static String htmlDecode(String html) {
        return html == null ? "" : Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString().trim();
    }
}
