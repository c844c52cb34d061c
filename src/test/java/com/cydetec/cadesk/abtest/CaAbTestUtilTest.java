/*
 * Checks CaAbTestUtil's page switches against experiment groups given through a system property.
 */
package com.cydetec.cadesk.abtest;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cydetec.common.abtest.ABTestApiClient;

import org.junit.After;
import org.junit.Test;

public class CaAbTestUtilTest {

    /**
     * Clears the flag property after each test so flags set here never reach another test in the
     * same JVM.
     */
    @After
    public void clearFlags() {
        System.clearProperty(ABTestApiClient.FLAGS_PROPERTY);
    }

    @Test
    public void onlyGroupZeroOfItsOwnExperimentTurnsAPageOn() {
        assertFalse(CaAbTestUtil.isWriteFollowFlutter());

        // Each entry maps an experiment to a group; exp-675 is in group 1 and exp-676 names a
        // group of exp-674, so only one switch turns on.
        System.setProperty(ABTestApiClient.FLAGS_PROPERTY,
                "ab-test-exp-674=ab-test-exp-674-group-0,ab-test-exp-675=ab-test-exp-675-group-1,"
                        + "ab-test-exp-676=ab-test-exp-674-group-0");
        assertTrue(CaAbTestUtil.isWriteFollowFlutter());
        assertFalse(CaAbTestUtil.isWriteFollowListFlutter());
        assertFalse(CaAbTestUtil.isSignPageFlutter());
        assertFalse(CaAbTestUtil.isAddPartnerFlutter());
    }
}
