/*
 * Drives purchases from the game bridges through the billing client and the result of the purchase
 * screen: pay calls CWD.pay and returns the screen it opened, and answer feeds a RESULT_OK intent
 * back and returns the last script. The tests cover cancel, missing data, an unverified purchase,
 * failures before the screen opens, reconciliation of owned purchases and the Unity path through
 * PlatformFacade, each read from payCancel or payFailed carrying the pay param.
 */
package com.dalvilix.wd.huawei;

import android.app.Activity;
import android.content.Intent;

import com.dalvilix.wd.WdTestBase;
import com.dalvilix.wd.huawei.platform.CWD4Huawei;
import com.dalvilix.wd.huawei.platform.UWD4Huawei;
import com.dalvilix.wd.platform.CWD;
import com.dalvilix.wd.platform.PlatformFacade;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.support.api.client.Status;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pays on the stand-in billing service. SignatureVerifier keeps its own public key and no key may be
 * made for it, so no purchase here can carry a valid signature: a successful delivery (paySuccess,
 * the once-per-token record, the consume) cannot be tested; every delivery below fails the check.
 */
public class PayTest extends WdTestBase {
    /**
     * One purchase record with product coin, token t1 and state 0, used both as returned screen
     * data and as an owned purchase.
     */
    private static final String PURCHASE = "{\"productId\":\"coin\",\"purchaseToken\":\"t1\",\"purchaseState\":0}";
    private static final String BAD_SIGNATURE = "c2ln";

    private CWD4Huawei game;

    /**
     * The game activity must exist before initPay; flushing the init scripts here means later
     * calls to last() see only pay results.
     */
    private void startGame() {
        game = Robolectric.buildActivity(CWD4Huawei.class).setup().get();
        CWD.initPay();
        scripts();
    }

    /**
     * Returns null when no screen was opened, which tests use to show that a failure came before
     * the screen.
     */
    private IntentForResult pay(int param) {
        CWD.pay("coin", "Coin", 6, param);
        scripts();
        return shadowOf(game).getNextStartedActivityForResult();
    }

    private String answer(IntentForResult screen, Intent data) {
        // Any request code other than 4002 fails the test before the answer is delivered.
        assertEquals(4002, screen.requestCode);
        shadowOf(game).receiveResult(screen.intent, Activity.RESULT_OK, data);
        return last();
    }

    private static String last() {
        List<String> evaluated = scripts();
        return evaluated.get(evaluated.size() - 1);
    }

    private static Intent returnCode(int code) {
        return new Intent().putExtra("returnCode", code);
    }

    private static String failed(int param, String msg) {
        // Builds the expected failure script, e.g. failed(2, "x") gives
        // payFailed('{"param":2,"msg":"x"}').
        return "payFailed('{\"param\":" + param + ",\"msg\":\"" + msg + "\"}')";
    }

    @Test
    public void aPayFromTheBridgeOpensThePurchaseScreenAndReportsItsAnswerWithThePayParam() {
        startGame();
        IntentForResult screen = pay(7);
        assertEquals(4002, screen.requestCode);
        assertEquals("coin", screen.intent.getStringExtra("productId"));
        // The pay param is stored under the product id in pay_sp_file, and the cancel report below
        // carries that 7.
        assertEquals(7, SpUtils.get(app, "pay_sp_file", "coin", 0));

        // Return code 60000 with RESULT_CANCELED gives payCancel and a toast with the same
        // message.
        shadowOf(game).receiveResult(screen.intent, Activity.RESULT_CANCELED, returnCode(60000));
        assertEquals("payCancel('{\"param\":7,\"msg\":\"订单已取消！\"}')", last());
        assertEquals("订单已取消！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPurchaseScreenAnswerWithoutDataOrWithAnUnverifiedPurchaseFailsThePay() {
        startGame();
        assertEquals(failed(1, "data is null"), answer(pay(1), null));

        Intent paid = returnCode(0).putExtra("inAppPurchaseData", PURCHASE).putExtra("inAppDataSignature", BAD_SIGNATURE);
        assertEquals(failed(2, "发放失败"), answer(pay(2), paid));
        assertEquals("验签失败", ShadowToast.getTextOfLatestToast());
        // No token is consumed after the failed signature check.
        assertTrue(IapClient.getConsumedTokens().isEmpty());
    }

    @Test
    public void aMissingAnswerBeforeThePurchaseScreenFailsThePayWithoutOpeningIt() {
        startGame();
        // Each answerNext call sets the billing client's reply for the next request, and each case
        // fails the pay with no screen: an exception reports its status code, while a null result
        // and an empty product list report their own messages.
        IapClient.answerNextProductInfo(Task.forException(new IapApiException(new Status(5))));
        assertNull(pay(1));
        assertEquals(failed(1, "获取商品信息---onFail:status code: 5"), last());

        IapClient.answerNextProductInfo(Task.<ProductInfoResult>forResult(null));
        assertNull(pay(2));
        assertEquals(failed(2, "获取商品信息失败:productInfoResult为空。"), last());

        ProductInfoResult noProducts = new ProductInfoResult();
        noProducts.setProductInfoList(new ArrayList<>());
        IapClient.answerNextProductInfo(Task.forResult(noProducts));
        assertNull(pay(3));
        assertEquals(failed(3, "获取商品信息失败: productInfoList为空。"), last());

        // A purchase-intent result with no status fails too, with no product answer set for this
        // call.
        IapClient.answerNextPurchaseIntent(Task.forResult(new PurchaseIntentResult()));
        assertNull(pay(4));
        assertEquals(failed(4, "支付失败: status为空。"), last());
    }

    @Test
    public void ownedPurchasesAreReconciledAtInitPayAndWhenTheProductIsAlreadyOwned() {
        // Owned purchases are set before the activity starts; the empty toast check shows nothing
        // was reconciled at start, only once initPay runs.
        IapClient.setOwnedPurchases(Collections.singletonList(PURCHASE), Collections.singletonList(BAD_SIGNATURE));
        game = Robolectric.buildActivity(CWD4Huawei.class).setup().get();
        assertNull(ShadowToast.getTextOfLatestToast());
        CWD.initPay();
        // the restore ran (its signature check failed) but no pay was started, so nothing is reported
        for (String script : scripts()) {
            assertTrue(script, script.startsWith("onInit("));
        }
        assertEquals("验签失败", ShadowToast.getTextOfLatestToast());

        // A screen answer of 60051 without purchase data ends in the failed-delivery message, as
        // does the same code thrown by the purchase-intent call below, before any screen opens.
        assertEquals(failed(3, "发放失败"), answer(pay(3), returnCode(60051)));

        IapClient.answerNextPurchaseIntent(Task.forException(new IapApiException(new Status(60051))));
        assertNull(pay(4));
        assertEquals(failed(4, "发放失败"), last());
        // Neither path consumes a token.
        assertTrue(IapClient.getConsumedTokens().isEmpty());
    }

    @Test
    public void aUnityPayFromTheFacadeReachesTheSdkThroughTheUnityActivity() {
        UWD4Huawei unity = Robolectric.buildActivity(UWD4Huawei.class).setup().get();
        List<String> calls = new ArrayList<>();
        // A dynamic proxy records each PayListener call as its name and first two arguments, so
        // the test needs none of the interface's other details.
        PlatformFacade.initPay2(unity, (PayListener) Proxy.newProxyInstance(PayListener.class.getClassLoader(),
                new Class<?>[] {PayListener.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + " " + args[0] + " " + args[1]);
                    return null;
                }));
        PlatformFacade.pay2(unity, "coin", "Coin", 6, 9);
        // Idles the main looper so the product lookup and the screen start have run before the
        // screen is read.
        scripts();

        IntentForResult screen = shadowOf(unity).getNextStartedActivityForResult();
        assertEquals(4002, screen.requestCode);
        shadowOf(unity).receiveResult(screen.intent, Activity.RESULT_CANCELED, returnCode(60000));
        // The Unity path reports to the listener instead of through scripts: onPayCancel with
        // param 9 and the cancel message.
        assertEquals(Collections.singletonList("onPayCancel 9 订单已取消！"), calls);
    }
}
