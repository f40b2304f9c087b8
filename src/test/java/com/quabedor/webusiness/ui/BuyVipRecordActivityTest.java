/*
 * Places VIP orders straight through the app's network API as the logged-in user, marks some of
 * them paid on the BackendServer, then opens the records screen and checks the order and text of
 * its rows. order() builds the request from the stored user and returns the new order number,
 * which lets a row be matched to its order. row() renders one adapter row on its own to read its
 * fields.
 */
package com.quabedor.webusiness.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.util.Base64;
import android.widget.ListView;
import android.widget.TextView;

import com.quabedor.webusiness.R;
import com.quabedor.webusiness.bean.UserInfo;
import com.quabedor.webusiness.net.bean.BuyVipWareRequestBean;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.AppDataStore;
import app.core.SimpleNetConnection;
import app.core.WebusinessApi;
import backend.BackendServer;

/** The order records: the server's VIP orders, pending ones first, those by sortday descending. */
@RunWith(RobolectricTestRunner.class)
public class BuyVipRecordActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        BackendServer.start();
    }

    @Before
    public void setUp() throws Exception {
        AccountSteps.prepareStores();
    }

    @After
    public void tearDown() {
        AccountSteps.logOut();
    }

    private static String order(String wareId) throws Exception {
        UserInfo user = AppDataStore.getInstance().getUser_info();
        BuyVipWareRequestBean request = new BuyVipWareRequestBean();
        request.setGodin_id(user.getGodin_id());
        request.setWare_id(wareId);
        // The token goes as HTTP Basic credentials with an empty password, Base64-encoded with
        // NO_WRAP so no line break lands in the header; for example, token abc gives "Basic
        // YWJjOg==".
        return new SimpleNetConnection().createNet(WebusinessApi.BuyVipWareApi.class).getCall(request,
                "Basic " + Base64.encodeToString((user.getToken() + ":").getBytes(), Base64.NO_WRAP))
                .execute().body().getBody().getOrder_number();
    }

    private static String row(ListView list, int position, int id) {
        // getView with a null convertView inflates a fresh row, so any position can be read
        // without the ListView laying it out.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheServersOrdersPendingFirst() throws Exception {
        AccountSteps.login(new Intent(), AccountSteps.newPhone(), "");
        // The order of these calls matters: the first paid order is the one in effect, and the
        // third, paid later, queues behind it, so the two get different statuses.
        assertTrue(BackendServer.markPaid(order("1")));   // in effect
        String unpaid = order("2");                        // unpaid
        assertTrue(BackendServer.markPaid(order("3")));   // paid, starts when the first ends

        BuyVipRecordActivity records = Robolectric.buildActivity(BuyVipRecordActivity.class).setup().get();
        final ListView list = records.findViewById(R.id.orderList);
        // The adapter counts a footer row as well, hence 3 + 1.
        AccountSteps.waitFor(() -> list.getAdapter().getCount() == 3 + 1);   // with the footer
        // Row 0 is the queued paid order (ware "3"), row 1 the unpaid ¥30.00 one, row 2 the one in
        // effect.
        assertEquals("Waiting to start", row(list, 0, R.id.order_status));
        assertEquals("VIP 1 year", row(list, 0, R.id.order_ware_name));
        assertEquals("Unpaid", row(list, 1, R.id.order_status));
        assertEquals("Order " + unpaid, row(list, 1, R.id.order_number));
        assertEquals("¥30.00", row(list, 1, R.id.order_price));
        assertEquals("In effect", row(list, 2, R.id.order_status));
    }
}
