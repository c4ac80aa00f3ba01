package prileto.com.mobilecitations.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Request envelope. The payload bean is serialized under the "PriletoParameters" key.
 */
public class ApiRequest extends AppBean{
	@SerializedName ("PriletoParameters")
	private AppBean priletoParameters;

	public AppBean getPriletoParameters() {
		return priletoParameters;
	}

	public void setPriletoParameters(AppBean priletoParameters) {
		this.priletoParameters = priletoParameters;
	}
}
