package com.galdavia.lms.login;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.galdavia.lms.AppHost;
import com.galdavia.lms.R;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ObjectNode;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Shared steps of the account tests: the school's site settings in a seed, the OTP sheet, a direct call to the stub. */
final class LoginSupport {
    private LoginSupport() {
    }

    static ObjectNode siteSetting(ObjectNode seed) {
        // Jackson's path() returns a missing node rather than null. If the seed has no
        // site_setting, the cast throws ClassCastException.
        return (ObjectNode) seed.path("school").path("site_details").path("site_setting");
    }

    /** The OTP bottom sheet's view, shown by the fragment manager {@code fm}. */
    static View otpSheet(FragmentManager fm) {
        // Null while the sheet is not shown; callers then get a null view.
        Fragment sheet = fm.findFragmentByTag("add_phone_dialog_fragment");
        return sheet == null ? null : sheet.getView();
    }

    static FragmentManager fragments(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager();
    }

    /** Sends the OTP from the open sheet, types the code the stub "sent" to {@code user} and verifies it. */
    static void sendAndVerifyOtp(AppHost host, View sheet, String user, String otpOverride) {
        sheet.findViewById(R.id.btn_send).performClick();
        host.settle();
        ((TextView) sheet.findViewById(R.id.input_verify_text)).setText(otpOverride != null ? otpOverride : host.server.lastMessageTo(user));
        sheet.findViewById(R.id.btn_verify).performClick();
        host.settle();
    }

    /** A form POST straight to the stub; returns the JSON answer, or {"http":CODE} for an HTTP error. */
    static JsonNode post(AppHost host, String path, String... kv) throws Exception {
        StringBuilder form = new StringBuilder();
        // kv holds name/value pairs, and only values are encoded: ("otp", "1 2") gives "otp=1+2".
        // An odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(host.server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Checked first because getInputStream() throws an IOException on an error status. A 404,
        // for example, becomes {"http":404}.
        if (c.getResponseCode() != 200) {
            return new ObjectMapper().readTree("{\"http\":" + c.getResponseCode() + "}");
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            return new ObjectMapper().readTree(buf.toString("UTF-8"));
        }
    }
}
