// Stand-in for the payment providers (WeChat Pay and Alipay, their H5 pages and SDKs): records each order it is asked to pay and answers unpaid.
package payment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PaymentService {

    public static final List<Map<String, String>> orders = new ArrayList<>();

    /** Always false: nothing is ever paid here. */
    public static synchronized boolean pay(Map<String, String> order) {
        orders.add(order);
        return false;
    }
}
