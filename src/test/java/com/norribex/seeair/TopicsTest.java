/*
 * Under Robolectric, the test signs in, opens the bottom third tab and waits for the topics list
 * to show two rows. It then checks that the topics request went out as a GET with an empty form,
 * and that opening the second row loads the server's topic2.html in the detail page's WebView.
 */
package com.norribex.seeair;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Topics tab and one topic's page. */
@RunWith(RobolectricTestRunner.class)
public class TopicsTest extends AppTestSupport {

    @Test
    public void topicsTabListsTheTopicsAndOpensOne() {
        MainActivity main = signIn("13800000001", "123456");
        click(main, R.id.id_bottom_third);
        RecyclerView rv = main.getSupportFragmentManager().findFragmentByTag("ProjectFragment").getView()
                .findViewById(R.id.project_rv);
        // Both counts are needed because the adapter can hold items before layout adds their rows,
        // and getChildAt(1) below needs the second row laid out.
        waitFor(() -> rv.getAdapter().getItemCount() == 2 && rv.getChildCount() == 2);
        BackendServer.Request asked = last("Air_Social/v1/obtain_specialtopic");
        assertEquals("GET topics.vendor.example:9123 {}", asked.method + " " + asked.host + " " + asked.form);

        ProjectDetailActivity detail = open(main, rv.getChildAt(1), ProjectDetailActivity.class);
        WebView wv = detail.findViewById(R.id.id_project_detail_wv);
        assertEquals(server.fileUrl("topic2.html"), shadowOf(wv).getLastLoadedUrl());
    }
}
