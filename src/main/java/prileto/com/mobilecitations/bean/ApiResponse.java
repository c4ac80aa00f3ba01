package prileto.com.mobilecitations.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer envelope of the back-end:
 * {"PriletoResponse": {"code": 0, "message": "..."}, "PriletoResult": [ {...}, ... ]}.
 * Code 0 (T4SSGlobalValues.SUCCESSFUL_API_RESPONSE_CODE) means success; the results come as a
 * list of T, read through a TypeToken such as ApiResponse&lt;LoginResponse&gt;.
 */
public class ApiResponse<T> extends AppBean {

    @SerializedName("PriletoResponse")
    private PriletoResponse priletoResponse;

    /**
     * Gson leaves it null when the key is missing, e.g. in an answer that only carries a status.
     */
    @SerializedName("PriletoResult")
    private List<T> priletoResult;

    public PriletoResponse getPriletoResponse() {
        return priletoResponse;
    }

    public void setPriletoResponse(PriletoResponse priletoResponse) {
        this.priletoResponse = priletoResponse;
    }

    public List<T> getPriletoResult() {
        return priletoResult;
    }

    public void setPriletoResult(List<T> priletoResult) {
        this.priletoResult = priletoResult;
    }

    /**
     * Status part of the answer: the code and a message meant for the user.
     */
    public static class PriletoResponse extends AppBean {

        @SerializedName("code")
        private int code;

        @SerializedName("message")
        private String message;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
