/*
 * Checks that, once BusinessManager.init has run, HealthTipsDbManager reads a tip row from the
 * bundled health_tip.db for a value in each of three categories. The test passes category 1 with a
 * step count, 2 with sleep minutes and 3 with a heart rate.
 */
package com.norrerix.business.data.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norrerix.business.BusinessManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The health pages' tips, read from the health_tip.db asset. */
@RunWith(RobolectricTestRunner.class)
public class HealthTipsDbManagerTest {

    @Test
    public void aTipOfEachCategoryIsReadFromTheAsset() {
        BusinessManager.init(RuntimeEnvironment.getApplication());

        HealthTipBean steps = HealthTipsDbManager.getDefault().queryMotionTips(4500, 1);
        // 5 × 60 + 30 gives 330 minutes of sleep.
        HealthTipBean sleep = HealthTipsDbManager.getDefault().queryMotionTips(5 * 60 + 30, 2);
        HealthTipBean heart = HealthTipsDbManager.getDefault().queryMotionTips(75, 3);

        assertEquals("运动偏少", steps.estimate);
        assertEquals(3, steps.rate);
        assertEquals("睡眠偏少", sleep.estimate);
        assertEquals("心率正常", heart.estimate);
        // Either opening is accepted for the heart-rate tip text.
        assertTrue(heart.tip.startsWith("心率正常") || heart.tip.startsWith("规律运动"));
    }
}
