/*
 * Drives MainActivity's product-code entry against the stub server. A code the server knows opens
 * InformationActivity with the parsed product, finishes MainActivity and stores the code under
 * PRODUCTCODE in APPCFGPRE. The next launch then fills in and checks that stored code with nothing
 * typed. An unknown code, a second rejected code and a stopped server each end in their own alert
 * dialog.
 */
package com.galletec.zestechsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;


import com.galletec.zestechsetting.JsonObject.ProductObject;

import org.junit.Test;

import stubserver.StubServer;

public class ProductCodeTest extends AppTest {

    @Test
    public void validCodeOpensInformationAndIsCheckedAgainAtNextStart() {
        MainActivity main = send("ZT500N000101");
        Intent next = nextStarted();
        assertEquals(InformationActivity.class.getName(), next.getComponent().getClassName());
        ProductObject product = next.getParcelableExtra("PROINFOR");
        assertEquals("ZT500N000101", product.getProductcode());
        assertEquals("Z500 New", product.getProducTypeName());
        assertTrue(main.isFinishing());
        // The relaunch below depends on this saved value, since nothing is typed into the new
        // activity.
        assertEquals("ZT500N000101", main.getSharedPreferences("APPCFGPRE", Context.MODE_PRIVATE).getString("PRODUCTCODE", null));

        MainActivity again = launchMain();
        assertEquals("ZT500N000101", ((EditText) again.findViewById(R.id.textInputEditText)).getText().toString());
        assertEquals("ZT500N000101", ((ProductObject) nextStarted().getParcelableExtra("PROINFOR")).getProductcode());
    }

    @Test
    public void wrongKovarAndUnreachableCodesShowTheirAlerts() throws Exception {
        MainActivity main = send("NOSUCHCODE");
        pressOk(dialogSaying("Mã Sản Phẩm Không Đúng"));
        // After OK on the wrong-code alert, the input field is cleared for a new attempt.
        assertEquals("", ((EditText) main.findViewById(R.id.textInputEditText)).getText().toString());

        send("KV360K000103");
        dialogSaying("Không Phải Của Acme");

        // The server is restarted in finally, so a failed assertion here does not leave later
        // tests running without the stub server.
        StubServer.stop();
        try {
            send("ZT500N000101");
            dialogSaying("Không thể truy cập server");
        } finally {
            StubServer.start();
        }
    }
}
