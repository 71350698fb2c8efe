/*
 * Tests SchoolManager.saveSchoolSetting with parsed school-check answers. An answer with status 1
 * stores the LMS URL and organisation name in SMAAppPreference and a Sitesettings row for the
 * access code held in preferences. An answer with status 0 stores neither.
 */
package com.galdavia.lms.foundation;

import static org.junit.Assert.assertEquals;

import com.galdavia.lms.db.Sitesettings;
import com.galdavia.lms.login.manager.SchoolManager;
import com.galdavia.network.ObjectMapperSingleton;
import com.galdavia.network.model.response.DomainVerifyResponse;
import com.galdavia.util.SMAAppPreference;
import com.orm.SugarRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The school check's answer is kept: preferences for the network layer, the Sugar table for the settings. */
@RunWith(RobolectricTestRunner.class)
public class SchoolSettingTest {

    /**
     * The app's shared Jackson mapper parses the JSON; the extra "unknown" field in the first
     * answer shows that mapper accepts properties the response type lacks.
     */
    private static DomainVerifyResponse parse(String json) throws Exception {
        return ObjectMapperSingleton.getInstance().getJacksonObjectMapper().readValue(json, DomainVerifyResponse.class);
    }

    @Test
    public void aVerifiedSchoolIsStoredForItsAccessCode() throws Exception {
        SMAAppPreference.setInPref("PREF_ACCESS_CODE", "3050");
        SchoolManager.saveSchoolSetting(parse("{\"status\":1,\"lms_domain\":\"http://127.0.0.1:9/\",\"site_name\":\"demo\","
                + "\"unknown\":true,\"site_details\":{\"name\":\"Demo Academy\",\"logo\":\"l.png\","
                + "\"site_setting\":{\"app_registration\":1,\"reg_phone_number\":1}}}"));
        // A second save for access code 3050 leaves one row with the new name. app_registration is
        // still 1 from the first answer, although this answer has no site_setting, so the existing
        // row is updated rather than replaced.
        SchoolManager.saveSchoolSetting(parse("{\"status\":1,\"lms_domain\":\"http://127.0.0.1:9/\","
                + "\"site_details\":{\"name\":\"Demo Academy 2\"}}"));

        assertEquals("http://127.0.0.1:9/", SMAAppPreference.getFromPref("PREF_LMS_URL", ""));
        assertEquals("Demo Academy 2", SMAAppPreference.getFromPref("PREF_ORGANISATION_NAME", ""));
        List<Sitesettings> rows = SugarRecord.find(Sitesettings.class, "accesscode = ?", "3050");
        assertEquals(1, rows.size());
        assertEquals("Demo Academy 2", rows.get(0).getName());
        assertEquals(1, rows.get(0).getApp_registration());
    }

    @Test
    public void aRefusedSchoolChangesNothing() throws Exception {
        SchoolManager.saveSchoolSetting(parse("{\"status\":0,\"lms_domain\":\"http://127.0.0.1:9/\",\"site_details\":{\"name\":\"x\"}}"));
        // The empty default coming back means no URL was stored.
        assertEquals("", SMAAppPreference.getFromPref("PREF_LMS_URL", ""));
        assertEquals(0, SugarRecord.count(Sitesettings.class));
    }
}
