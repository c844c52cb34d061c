/*
 * Opens AgentDialogActivity directly with the extras its caller forwards, then waits for the name,
 * store and company of the agent at rank 2 to appear.
 */
package com.cydetec.cadesk.activity;

import android.content.Intent;

import com.cydetec.cadesk.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The agent-ranking poster: the agent at the asked rank (saving and sharing are ShareDirectUtils' jobs). */
@RunWith(RobolectricTestRunner.class)
public class AgentDialogActivityTest extends Host {

    @Test
    public void showsTheAgentAtTheAskedRank() throws Exception {
        // PosterShareHelperActivity forwards posterUrl and rank through the agent poster route
        Intent route = new Intent(RuntimeEnvironment.getApplication(), AgentDialogActivity.class)
                .putExtra("posterUrl", "/api/nh/poster/agent").putExtra("rank", "2");
        // setup() drives the activity through create, start and resume, so its poster request is
        // under way before awaitText polls for the texts.
        AgentDialogActivity poster = Robolectric.buildActivity(AgentDialogActivity.class, route).setup().get();
        awaitText(poster, "李娜");
        awaitText(poster, "丰台科技园店");
        awaitText(poster, "北京丽家置业有限公司");
    }
}
