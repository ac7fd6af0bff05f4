package com.prilelix.myeditlibrary;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.prilelix.TestServer;
import com.prilelix.myeditlibrary.adapteradapter.InsOrderAda;
import com.prilelix.myeditlibrary.beanbean.CreateOrderData;
import com.prilelix.myeditlibrary.beanbean.OrderDetailData;
import com.prilelix.myeditlibrary.recyviewview.loadmore.RxRecyclerView;
import com.prilelix.myeditlibrary.interinter.VIewComment;
import com.prilelix.myeditlibrary.interinter.ViewFollower;
import com.prilelix.myeditlibrary.interinter.ViewLikes;
import com.prilelix.myeditlibrary.interinter.ViewOrderDetail;
import com.prilelix.myeditlibrary.presenterpp.PresenterComment;
import com.prilelix.myeditlibrary.presenterpp.PresenterFirst;
import com.prilelix.myeditlibrary.presenterpp.PresenterLikes;
import com.prilelix.myeditlibrary.presenterpp.PresenterOrderDetail;
import com.prilelix.myeditlibrary.uiui.activityact.InsHomeActivity;
import com.prilelix.myeditlibrary.uiui.activityact.InsOrderActivity;
import com.prilelix.myeditlibrary.uiui.activityact.InsOrderDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.Reference;
import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class InsOrderActivityTest {

    /** An order for 100 coins, paid on Play: the stand-in verifies the receipt as MyBillingImpl has it do. */
    private static CreateOrderData paidOrder() {
        CreateOrderData order = new Gson().fromJson(Ins.http("POST", "api/orders", "product_id=17&product_quantity=1", Ins.token()), CreateOrderData.class);
        String receipt = "{\"obfuscatedExternalProfileId\":\"" + order.id + "\",\"purchaseToken\":\"" + UUID.randomUUID()
                + "\",\"productId\":\"com.storymarkrview.captionslike_0.99\",\"purchaseState\":0}";
        Ins.http("POST", "api/payments/google-pay/notifications", "receipt=" + URLEncoder.encode(receipt, StandardCharsets.UTF_8), Ins.token());
        return order;
    }

    @Test
    public void listsTheUsersOrdersPageByPageAndARowOpensThatOrder() {
        InsHomeActivity home = Ins.home();
        Ins.login(home);
        CreateOrderData last = null;
        for (int i = 0; i < 11; i++) last = paidOrder();

        InsOrderActivity orders = Robolectric.buildActivity(InsOrderActivity.class).setup().get();
        ViewGroup list = orders.findViewById(R.id.recyclerView);
        TestServer.waitFor(() -> Ins.rows(list, R.id.tvOrderType).size() == 10);
        orders.onLoadMore(list);
        TestServer.waitFor(() -> Ins.rows(list, R.id.tvOrderType).size() == 11);

        View first = Ins.rows(list, R.id.tvOrderType).get(0);
        assertEquals("Coins +100", Ins.text(first, R.id.tvOrderType));
        first.performClick();
        InsOrderDetailActivity detail = Robolectric.buildActivity(InsOrderDetailActivity.class, Ins.started(InsOrderDetailActivity.class)).setup().get();
        View shown = detail.getWindow().getDecorView();
        TestServer.waitFor(() -> !Ins.text(shown, R.id.tv_order_number).isEmpty());
        assertEquals(last.sn, Ins.text(shown, R.id.tv_order_number));
        assertEquals("+100", Ins.text(shown, R.id.tv_order_num_coins));
    }

    @Test
    public void aLikesSubscriptionShowsItsCountInTheLikesSection() {
        InsHomeActivity home = Ins.home();
        Ins.login(home);
        Intent open = new Intent(home, InsOrderDetailActivity.class).putExtra("orderId", paidOrder().id);
        InsOrderDetailActivity detail = Robolectric.buildActivity(InsOrderDetailActivity.class, open).setup().get();
        View shown = detail.getWindow().getDecorView();
        TestServer.waitFor(() -> !Ins.text(shown, R.id.tv_order_number).isEmpty());
        detail.orderDetail(new Gson().fromJson("{\"sn\":\"L1\",\"type\":\"likes\",\"amount\":{\"formatted\":\"300\"},\"post\":{},"
                + "\"product\":{\"is_subscription\":true,\"drip_feed_options\":{\"quantity_per_day\":\"10\",\"period\":\"30\"}}}", OrderDetailData.class));
        assertEquals(View.VISIBLE, shown.findViewById(R.id.ll_order_like).getVisibility());
        assertEquals("Likes +10*30", Ins.text(shown, R.id.tv_order_num_like));
    }

    /** A new user with this many paid orders, on the orders screen once its first page is in. */
    private static InsOrderActivity orders(int count) {
        Ins.login(Ins.home());
        for (int i = 0; i < count; i++) paidOrder();
        InsOrderActivity orders = Robolectric.buildActivity(InsOrderActivity.class).setup().get();
        TestServer.waitFor(() -> shown(orders) == Math.min(count, 10));
        return orders;
    }

    private static int shown(InsOrderActivity orders) {
        return Ins.rows(orders.findViewById(R.id.recyclerView), R.id.tvOrderType, 100_000).size();
    }

    @Test
    public void aLoadMoreWhileAPageIsLoadingSkipsNoPage() {
        InsOrderActivity orders = orders(21);
        View list = orders.findViewById(R.id.recyclerView);
        orders.onLoadMore(list);
        orders.onLoadMore(list);
        TestServer.waitFor(() -> shown(orders) == 20);
        orders.onLoadMore(list);
        TestServer.waitFor(() -> shown(orders) == 21);
    }

    @Test
    public void theAdaptersSetDataShowsTheNewListAndAddDataAppendsToIt() {
        InsOrderActivity orders = orders(2);
        InsOrderAda adapter = (InsOrderAda) ((RxRecyclerView) orders.findViewById(R.id.recyclerView)).getIAdapter();
        adapter.setData(new ArrayList<>(adapter.getList().subList(0, 1)));
        assertEquals(1, shown(orders));
        adapter.addData(new ArrayList<>(adapter.getList()));
        assertEquals(2, shown(orders));
    }

    /** A view that notes the name of each call made on it, marking those made off the main thread. */
    private static <V> V noting(Class<V> type, List<String> calls) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            calls.add((Looper.myLooper() == Looper.getMainLooper() ? "" : "off main: ") + m.getName());
            return null;
        }));
    }

    @Test
    public void theOkHttpAnswersReachTheirViewsOnTheMainThread() {
        InsHomeActivity home = Ins.home();
        Ins.login(home);
        CreateOrderData order = paidOrder();
        List<String> calls = new CopyOnWriteArrayList<>();
        Object[] views = {noting(ViewOrderDetail.class, calls), noting(ViewFollower.class, calls), noting(ViewLikes.class, calls), noting(VIewComment.class, calls)};
        PresenterOrderDetail detail = new PresenterOrderDetail(home);
        detail.attachView((ViewOrderDetail) views[0]);
        detail.getOrderDetail(order.id);
        PresenterFirst first = new PresenterFirst(home);
        first.attachView((ViewFollower) views[1]);
        first.requestCoinsPay(order.id);
        PresenterLikes likes = new PresenterLikes(home);
        likes.attachView((ViewLikes) views[2]);
        likes.requestCoinsPay(order.id);
        likes.getMorePost("http://localhost:1/"); // no server there
        PresenterComment comment = new PresenterComment(home);
        comment.attachView((VIewComment) views[3]);
        comment.requestCoinsPay(order.id);
        TestServer.waitFor(() -> calls.stream().filter(c -> c.endsWith("closeModalLoading")).count() >= 5);
        assertEquals(List.of(), calls.stream().filter(c -> c.startsWith("off")).collect(Collectors.toList()));
        Reference.reachabilityFence(views); // the presenters hold their views weakly
    }
}
