/*
 * Pins the input rules of Validator with one accepted value and one or more rejected ones for each
 * rule. The rules covered are mobile number, activation code, Persian date, email, postal code and
 * address. No Android state is set up; each call is a plain check on a string.
 */
package com.welleto.clinic.helper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ValidatorTest {

    @Test
    public void mobileIsElevenDigitsStartingWith09() {
        // The accepted value has 11 digits starting with 09. One digit fewer fails, a leading 1
        // fails, and null returns false instead of throwing.
        assertTrue(Validator.mobile("09121234567"));
        assertFalse(Validator.mobile("0912123456"));
        assertFalse(Validator.mobile("19121234567"));
        assertFalse(Validator.mobile(null));
    }

    @Test
    public void activationCodeHasFourCharacters() {
        assertTrue(Validator.activationCode("1234"));
        // Four characters pass and three fail; longer codes are not exercised here.
        assertFalse(Validator.activationCode("123"));
    }

    @Test
    public void dateIsAPersianYearWithTwoDigitMonthAndDay() {
        assertTrue(Validator.date("1370/05/12"));
        // Both the month and the day must be two digits between slashes: a one-digit month with a
        // three-digit day fails, as do dashes or a missing second slash.
        assertFalse(Validator.date("1370/5/120"));
        assertTrue(Validator.date("1403/05/12"));
        assertFalse(Validator.date("1370-05-12"));
        assertFalse(Validator.date("1370/05120"));
    }

    @Test
    public void emailIsOptionalOnlyWhenNotRequired() {
        // An empty email passes only when the field is optional; a malformed address fails even
        // when optional.
        assertTrue(Validator.email("", false));
        assertFalse(Validator.email("", true));
        assertTrue(Validator.email("a@b.ir", true));
        assertFalse(Validator.email("a@", false));
    }

    @Test
    public void postalCodeHasTenDigitsAndAddressFifteenCharacters() {
        // Ten digits pass and nine fail. The 16-character address passes while the 6-character
        // "Tehran" fails.
        assertTrue(Validator.postalCode("1234567890"));
        assertFalse(Validator.postalCode("123456789"));
        assertTrue(Validator.address("Tehran, Azadi st"));
        assertFalse(Validator.address("Tehran"));
    }
}
