// Stand-in for Amazon in-app purchasing v1's PurchaseResponse (the real SDK is not served): the
// answer to one purchase request.
package com.amazon.inapp.purchasing;

public class PurchaseResponse {
    public enum PurchaseRequestStatus { SUCCESSFUL, ALREADY_ENTITLED, FAILED, INVALID_SKU }

    private final String requestId;
    private final PurchaseRequestStatus status;
    private final Receipt receipt;

    public PurchaseResponse(String requestId, PurchaseRequestStatus status, Receipt receipt) {
        this.requestId = requestId;
        this.status = status;
        this.receipt = receipt;
    }

    public String getRequestId() {
        return requestId;
    }

    public PurchaseRequestStatus getPurchaseRequestStatus() {
        return status;
    }

    /** The receipt of a SUCCESSFUL purchase; null otherwise. */
    public Receipt getReceipt() {
        return receipt;
    }

    @Override
    public String toString() {
        return "PurchaseResponse(" + requestId + ", " + status + ", " + receipt + ")";
    }
}
