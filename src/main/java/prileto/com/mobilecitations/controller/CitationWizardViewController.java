/*
 * Builds default business-or-house details for a citation from stored business configuration
 * values and the stored store record. Both DAOs are fetched once in the constructor, and the
 * wizard's next and back hooks do nothing here.
 */
package prileto.com.mobilecitations.controller;

import android.content.Context;

import prileto.com.mobilecitations.activity.MainActivity;
import prileto.com.mobilecitations.bean.AppBean;
import prileto.com.mobilecitations.bean.BusinessConfiguration;
import prileto.com.mobilecitations.bean.BusinessOrHouseInfo;
import prileto.com.mobilecitations.bean.StorePrimaryInfo;
import prileto.com.mobilecitations.database.BusinessConfigurationDAO;
import prileto.com.mobilecitations.database.StoreInfoDAO;
import prileto.com.mobilecitations.listener.OnControllerResponseListener;

public class CitationWizardViewController extends T4SSViewController<MainActivity> {

    private BusinessConfigurationDAO businessConfigurationDAO;
    private StoreInfoDAO storeInfoDAO;

    public CitationWizardViewController(Context context, OnControllerResponseListener onControllerResponseListener) {
        super(context, onControllerResponseListener);
        businessConfigurationDAO = BusinessConfigurationDAO.getIntance(context);
        storeInfoDAO = StoreInfoDAO.getIntance(context);
    }


    @Override
    public void handleNextButton(AppBean object) {
    }

    @Override
    public void handleBackButton(AppBean object) {
    }

    /**
     * Returns null when DEFAULT_ADDRESS_SET is "0". Otherwise it returns a new record whose
     * address is the given number and whose owner, zip code, city and property type come from the
     * matching configuration entries.
     */
    public BusinessOrHouseInfo getBusinessOrHouseDefaultInformation(String number) {
        BusinessConfiguration defaultAddressSet = businessConfigurationDAO.getConfigurationByConfigName("DEFAULT_ADDRESS_SET");
        BusinessOrHouseInfo object = null;

        // "0".equals tolerates a null value: a null config value counts as set, so the default
        // record is still built.
        if (!"0".equals(defaultAddressSet.getConfigValue())) {
            object = new BusinessOrHouseInfo();

            object.setAddressBusinessOrHouse(number);
            object.setOwnerName(businessConfigurationDAO.getConfigurationByConfigName("DEFAULT_ADDRESS_OWNER_NAME").getConfigValue());
            object.setZipBusinessOrHouse(businessConfigurationDAO.getConfigurationByConfigName("DEFAULT_ADDRESS_ZIP_CODE").getConfigValue());
            object.setCityBusinessOrHouse(businessConfigurationDAO.getConfigurationByConfigName("DEFAULT_ADDRESS_CITY").getConfigValue());
            // The type setting must hold an integer string; for example, "2" gives type 2.
            // Anything else makes parseInt throw a NumberFormatException out of this method.
            object.setTypeOfProperty(Integer.parseInt(businessConfigurationDAO.getConfigurationByConfigName("DEFAULT_ADDRESS_TYPE").getConfigValue()));

            // New defaults start with zero warnings and zero penalties.
            object.setWarningCount(0);
            object.setPenaltyCount(0);
            // The store id comes from the single stored store record.
            StorePrimaryInfo storePrimaryInfo = storeInfoDAO.getStoreInfo();
            object.setStoreId(storePrimaryInfo.getStoreId());
        }

        return object;
    }
}
