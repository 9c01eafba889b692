/*
 * Checks how ApiHelper builds request addresses from the server address, uid, account name, point
 * code and demo flag held as statics in BaseApplication. The @Before method resets those values
 * before every test, so each expected URL shares one host and UID segment, and a test that sets
 * ptCode or demo mode leaves no trace in the next one.
 */
package Util;

import static org.junit.Assert.assertEquals;

import com.solronex.uplus.Activility.BaseApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Before;
import org.junit.Test;

public class ApiHelperTest {
    @Before
    public void pointAtLocalServer() {
        BaseApplication.setServerUrl("127.0.0.1:8080");
        BaseApplication.setUid("119");
        BaseApplication.setAccountName("cnsubMBDB");
        // With no point code, the UID segment is just uid/account.
        BaseApplication.setPtCode(null);
        BaseApplication.setIsDemo(false);
    }

    @Test
    public void quotesAndEncodesTextButNotNumbers() {
        // Numbers go in bare, and text is quoted. & becomes _ and ' becomes " before
        // percent-encoding, so a b&c'd arrives as %27a%20b_c%22d%27.
        assertEquals("http://127.0.0.1:8080/Data.api?UID=119/cnsubMBDB&Call=10&Param=20,1,%27a%20b_c%22d%27,3",
                ApiHelper.buildDataUrlFromValues(10, 20, 1, "a b&c'd", 3));
    }

    @Test
    public void addsThePtCodeSegmentOnlyWhenKnown() {
        BaseApplication.setPtCode("7");
        // A known code adds X7 after the uid.
        assertEquals("http://127.0.0.1:8080/Data.api?UID=119X7/cnsubMBDB&Call=78&Param=5",
                ApiHelper.buildDataUrlFromValues(78, 5));
    }

    @Test
    public void datesAreSentAsDayTextAndPinnedInDemoMode() {
        // The list's first element is the call number and the rest are parameters.
        ArrayList params = new ArrayList();
        params.add(24);
        params.add(new GregorianCalendar(2020, Calendar.MARCH, 5).getTime());
        assertEquals("http://127.0.0.1:8080/Data.api?UID=119/cnsubMBDB&Call=24&Param=%272020-03-05%27",
                ApiHelper.buildDataUrlFromList(params));
        BaseApplication.setIsDemo(true);
        // Demo mode swaps any date for one fixed day.
        assertEquals("http://127.0.0.1:8080/Data.api?UID=119/cnsubMBDB&Call=24&Param=%272014-11-21%27",
                ApiHelper.buildDataUrlFromList(params));
    }

    @Test
    public void anEmptyListGivesNoAddress() {
        // Without a call number the result is empty text, not an exception.
        assertEquals("", ApiHelper.buildDataUrlFromList(new ArrayList()));
    }

    @Test
    public void passwordUrlEncodesOnlyTheSecondValue() {
        // PassWord is sent raw and only PassCode is percent-encoded.
        assertEquals("http://127.0.0.1:8080/PassWord.api?UID=119/cnsubMBDB&PassWord=n w&PassCode=o%20l%26d",
                ApiHelper.buildPasswordUrl("n w", "o l&d"));
    }
}
