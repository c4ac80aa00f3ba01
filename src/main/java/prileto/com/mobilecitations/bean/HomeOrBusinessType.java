/*
 * Pairs a numeric id with a display name for a home or business type. Unlike the other beans here
 * it does not extend AppBean.
 */
package prileto.com.mobilecitations.bean;

public class HomeOrBusinessType {

    private int homeOrBusinessTypeId;

    private String homeOrBusinessTypeName;


    public HomeOrBusinessType() {
    }


    /**
     * The name comes first and the id second, which is the reverse of the field order, so check
     * argument order at each call site.
     */
    public HomeOrBusinessType(String homeOrBusinessTypeName, int homeOrBusinessTypeId) {
        this.homeOrBusinessTypeName = homeOrBusinessTypeName;
        this.homeOrBusinessTypeId = homeOrBusinessTypeId;
    }


    public String getHomeOrBusinessTypeName() {
        return homeOrBusinessTypeName;
    }


    public void setHomeOrBusinessTypeName(String homeOrBusinessTypeName) {
        this.homeOrBusinessTypeName = homeOrBusinessTypeName;
    }


    public int getHomeOrBusinessTypeId() {
        return homeOrBusinessTypeId;
    }


    public void setHomeOrBusinessTypeId(int homeOrBusinessTypeId) {
        this.homeOrBusinessTypeId = homeOrBusinessTypeId;
    }


}
