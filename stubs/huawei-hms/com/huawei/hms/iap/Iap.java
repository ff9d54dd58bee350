// Stand-in for Huawei HMS SDK, not the vendor's code; only the members this project calls.
package com.huawei.hms.iap;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.standin.HmsStandIn;
import com.huawei.hms.support.api.client.Status;

import java.util.ArrayList;
import java.util.List;

/**
 * In-app purchases. A purchase intent opens the payment screen (an Intent with action PAY_ACTION);
 * it stays unpaid (cancelled) unless a test calls HmsStandIn.completePendingPurchase.
 */
public class Iap {
    public static final String PAY_ACTION = "com.huawei.hms.standin.PAY";

    private static final IapClient CLIENT = new IapClient() {
        @Override
        public Task<ProductInfoResult> obtainProductInfo(ProductInfoReq req) {
            Integer fail = HmsStandIn.takeFailure("obtainProductInfo");
            if (fail != null) {
                return Tasks.fromException(new IapApiException(fail, "obtainProductInfo failed"));
            }
            // The request is ignored and no product details come back, whereas HMS returns details
            // for the requested product IDs.
            return Tasks.fromResult(new ProductInfoResult(0));
        }

        @Override
        public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
            Integer fail = HmsStandIn.takeFailure("createPurchaseIntent");
            if (fail != null) {
                return Tasks.fromException(new IapApiException(fail, "createPurchaseIntent failed"));
            }
            HmsStandIn.purchaseIntent(req.getProductId(), req.getDeveloperPayload());
            // The payment screen here is a plain Intent with PAY_ACTION, not the HMS payment
            // resolution.
            Intent payScreen = new Intent(PAY_ACTION)
                    .putExtra("productId", req.getProductId())
                    .putExtra("developerPayload", req.getDeveloperPayload());
            return Tasks.fromResult(new PurchaseIntentResult(new Status("success", payScreen)));
        }

        @Override
        public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
            Integer fail = HmsStandIn.takeFailure("obtainOwnedPurchases");
            if (fail != null) {
                return Tasks.fromException(new IapApiException(fail, "obtainOwnedPurchases failed"));
            }
            List<String> data = HmsStandIn.ownedPurchases();
            List<String> signatures = new ArrayList<>();
            for (String purchase : data) {
                signatures.add(HmsStandIn.sign(purchase));
            }
            // Price type and continuation token are ignored, and all owned purchases come in one
            // page.
            return Tasks.fromResult(new OwnedPurchasesResult(null, data, signatures));
        }

        @Override
        public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
            Integer fail = HmsStandIn.takeFailure("consumeOwnedPurchase");
            if (fail != null) {
                return Tasks.fromException(new IapApiException(fail, "consumeOwnedPurchase failed"));
            }
            if (!HmsStandIn.consume(req.getPurchaseToken())) {
                return Tasks.fromException(new IapApiException(HmsStandIn.NOT_OWNED, "purchase not owned"));
            }
            return Tasks.fromResult(new ConsumeOwnedPurchaseResult());
        }

        @Override
        public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
            // The intent argument is ignored; the outcome comes from HmsStandIn, whereas HMS reads
            // it from the returned intent.
            String purchase = HmsStandIn.takePaidPurchase();
            if (purchase == null) {
                return new PurchaseResultInfo(HmsStandIn.PAY_CANCELED, "cancelled", null, null);
            }
            return new PurchaseResultInfo(0, "success", purchase, HmsStandIn.sign(purchase));
        }
    };

    /**
     * One shared client serves every activity here, whereas HMS returns a client tied to the given
     * activity.
     */
    public static IapClient getIapClient(Activity activity) {
        return CLIENT;
    }
}
