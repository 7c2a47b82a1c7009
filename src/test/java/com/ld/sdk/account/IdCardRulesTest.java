/*
 * Checks the identity-card, phone and password rules through VerifyDesc and Utils by asserting
 * their results on chosen inputs. An empty string from VerifyDesc means the input passed, and any
 * failure comes back as a message constant such as Utils.ID_CARD_ERROR, so each assertion compares
 * against one of the two.
 */
package com.ld.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ld.sdk.account.api.VerifyDesc;
import com.ld.sdk.account.utils.Utils;

import org.junit.Test;

/** Real-name and phone rules as VerifyDesc applies them through Utils. */
public class IdCardRulesTest {

    @Test
    public void mainlandCardNeedsDateAndCheckCharacter() {
        // An 18-character number whose last character is X passes, and the next line shows that
        // lower-case x is accepted the same way.
        assertEquals("", VerifyDesc.verifyIdCard("11010519491231002X", "张三"));
        assertEquals("", VerifyDesc.verifyIdCard("11010519491231002x", "张三"));
        // Differs from the passing number only in its last character, so only the check character
        // makes it fail.
        assertEquals(Utils.ID_CARD_ERROR, VerifyDesc.verifyIdCard("110105194912310021", "张三"));
        // The birth-date part reads 19490230, and 30 February is no real date, so the date check
        // rejects the number.
        assertEquals(Utils.ID_CARD_ERROR, VerifyDesc.verifyIdCard("110105194902300020", "张三"));
        // Ten digits with no letter pass neither the 18-character rule nor the ten-character rules
        // tested below.
        assertEquals(Utils.ID_CARD_ERROR, VerifyDesc.verifyIdCard("1101051949", "张三"));
    }

    @Test
    public void tenCharacterCardsOfHongKongTaiwanMacau() {
        // A letter, six digits and a bracketed check digit pass; with only the bracket digit
        // changed, the next line fails.
        assertEquals("", VerifyDesc.verifyIdCard("A123456(3)", "张三"));
        assertEquals(Utils.ID_CARD_ERROR, VerifyDesc.verifyIdCard("A123456(4)", "张三"));
        // A letter followed by nine digits passes; changing only the last digit, as the next line
        // does, fails.
        assertEquals("", VerifyDesc.verifyIdCard("A123456789", "张三"));
        assertEquals(Utils.ID_CARD_ERROR, VerifyDesc.verifyIdCard("A123456788", "张三"));
        // On a match, validateIdCard10 returns an array whose first element names the region.
        assertEquals("台湾", Utils.validateIdCard10("A123456789")[0]);
        // A five-character input yields null rather than an array.
        assertNull(Utils.validateIdCard10("12345"));
    }

    @Test
    public void phoneAndPasswordRules() {
        // Eleven digits starting 138 pass; the next two lines show that a 128 prefix fails, and so
        // does a length of ten.
        assertTrue(Utils.phoneValidation("13800138000"));
        assertFalse(Utils.phoneValidation("12800138000"));
        assertFalse(Utils.phoneValidation("1380013800"));
        // The accepted password length runs up to 20: five characters fail, twenty pass and
        // twenty-one fail, while the account name stays fixed.
        assertEquals(VerifyDesc.LOGIN_PASSWORD_FORMAT_ERROR, VerifyDesc.AccountAndPasswordValidation("user01", "12345"));
        assertEquals("", VerifyDesc.AccountAndPasswordValidation("user01", "12345678901234567890"));
        assertEquals(VerifyDesc.LOGIN_PASSWORD_FORMAT_ERROR, VerifyDesc.AccountAndPasswordValidation("user01", "123456789012345678901"));
    }
}
