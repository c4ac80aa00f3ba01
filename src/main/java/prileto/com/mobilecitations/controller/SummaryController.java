/*
 * Decides whether a citation is a warning or a penalty from stored warning and penalty counts,
 * then records that outcome against the stored violator, vehicle or home/business.
 * setTheCitationSeverityType and updateTheOffenderCitationStatus both dispatch on the citation
 * type id. The first reads the THRESHOLD_WARNING configuration, asks
 * validateIfOffenderOrVehicleOrHomeOfTheCitationHasAPenalty, and writes the severity onto the
 * citation. The second reads that severity back to update existing rows or insert new ones through
 * the DAOs obtained in the constructor. isInThreshold is the one counting rule that both paths
 * share.
 */
package prileto.com.mobilecitations.controller;

import android.content.Context;

import prileto.com.mobilecitations.bean.BusinessConfiguration;
import prileto.com.mobilecitations.bean.BusinessOrHouseInfo;
import prileto.com.mobilecitations.bean.Citation;
import prileto.com.mobilecitations.bean.Vehicle;
import prileto.com.mobilecitations.bean.Violator;
import prileto.com.mobilecitations.database.BusinessConfigurationDAO;
import prileto.com.mobilecitations.database.HomeOrBusinessDAO;
import prileto.com.mobilecitations.database.VehicleDAO;
import prileto.com.mobilecitations.database.ViolatorsDAO;
import prileto.com.mobilecitations.global.T4SSGlobalValues;

public class SummaryController {

    /**
     * Used only to obtain the four DAOs in the constructor.
     */
    private Context context;

    private VehicleDAO vehicleDAO;
    private HomeOrBusinessDAO homeOrBusinessDAO;
    private ViolatorsDAO violatorsDAO;
    private BusinessConfigurationDAO businessConfigurationDAO;

    public SummaryController(Context context) {

        this.context = context;

        // Each DAO is obtained once here from the context and reused by every method of this
        // controller.
        this.vehicleDAO = VehicleDAO.getIntance(this.context);
        this.homeOrBusinessDAO = HomeOrBusinessDAO.getIntance(this.context);
        this.violatorsDAO = ViolatorsDAO.getIntance(this.context);
        this.businessConfigurationDAO = BusinessConfigurationDAO.getIntance(this.context);
    }

    /**
     * This methods set the Severity of the selected citation
     *
     * @param citation
     */
    public void setTheCitationSeverityType(Citation citation) {

        // The threshold comes from a stored configuration row. Integer.parseInt throws
        // NumberFormatException when its value is not an integer, and a null configuration fails
        // on getConfigValue before that.
        BusinessConfiguration businessConfiguration = businessConfigurationDAO.getConfigurationByConfigName(T4SSGlobalValues.THRESHOLD_WARNING);

        // A type id that matches none of the three cases leaves the citation's severity as it was.
        switch (citation.getCitationType().getCitationTypeId()) {
            case T4SSGlobalValues.CITATION_TYPE_AUTOMOVILE:
                //Validates by Vehicle if the citation should be 1 or 2
                setSeverityByVehicle(citation, Integer.parseInt(businessConfiguration.getConfigValue()));
                break;
            case T4SSGlobalValues.CITATION_TYPE_OFFENDER:
                //Validates by Offender if the citation should be 1 or 2
                setSeverityByOffender(citation, Integer.parseInt(businessConfiguration.getConfigValue()));
                break;
            case T4SSGlobalValues.CITATION_TYPE_BUSINESS_OR_HOME:
                //Validates by  Business or House if the citation should be 1 or 2
                setSeverityByHomeOrBusiness(citation, Integer.parseInt(businessConfiguration.getConfigValue()));
                break;
        }
    }


    /**
     * This methods update the Violator, Vehicle or House status
     *
     * @param citation
     */
    public void updateTheOffenderCitationStatus(Citation citation) {

        // Expects the citation's severity to be set already, because each update path below either
        // records it on an existing row or seeds a new row's counts from it. A type id that
        // matches no case updates nothing.
        switch (citation.getCitationType().getCitationTypeId()) {
            case T4SSGlobalValues.CITATION_TYPE_AUTOMOVILE:
                //Updated the vehicle status
                updateVehicleCitationStatus(citation, Boolean.TRUE);
                break;
            case T4SSGlobalValues.CITATION_TYPE_OFFENDER:
                //Update or create the violator, then update the Vehicle
                updateOrCreateAViolatorWithItsCitationStatus(citation);
                break;
            case T4SSGlobalValues.CITATION_TYPE_BUSINESS_OR_HOME:
               //Update the home or business status
                updateHomeOrBusinessCitationStatus(citation);
                break;
        }
    }


    /**
     * True only when the warnings left over after subtracting one threshold's worth per penalty
     * equal the threshold exactly. With threshold 3, counts 3/0 give 3-0=3 (true), 6/1 give 6-3=3
     * (true), and 4/1 give 1 (false). With threshold 0 the result is true only when there are no
     * warnings.
     */
    private boolean isInThreshold(int businessConfiguration, int warningCount, int penaltyCount) {

        boolean isThreshold = false;
        int thresholdResult = 0;
        thresholdResult = warningCount - (penaltyCount * businessConfiguration);

        if (thresholdResult == businessConfiguration) {
            isThreshold = true;
        }

        return isThreshold;
    }

    /*********** SET SEVERITY ********************/

    /**
     * This method set the severity type of the citation
     *
     * @param citation
     * @param businessConfiguration
     */
    private void setSeverityByOffender(Citation citation, int businessConfiguration) {

        // Only the returned boolean matters here. In the no-record case the validator may already
        // have set the severity itself, and this line sets the same value again: threshold above
        // zero gives a warning with false, and zero or below gives a penalty with true.
        if (validateIfOffenderOrVehicleOrHomeOfTheCitationHasAPenalty(citation, businessConfiguration)) {
            citation.setCitationSeverityID(T4SSGlobalValues.SEVERITY_PENALTY);
        } else {
            citation.setCitationSeverityID(T4SSGlobalValues.SEVERITY_WARNING);
        }
    }

    /**
     * This method set the severity type of the citation
     *
     * @param citation
     * @param businessConfiguration
     */
    private void setSeverityByVehicle(Citation citation, int businessConfiguration) {

        // Same rule as setSeverityByOffender. The validator branches on the citation type itself,
        // so which of the three wrappers runs does not change the outcome.
        if (validateIfOffenderOrVehicleOrHomeOfTheCitationHasAPenalty(citation, businessConfiguration)) {
            citation.setCitationSeverityID(T4SSGlobalValues.SEVERITY_PENALTY);
        } else {
            citation.setCitationSeverityID(T4SSGlobalValues.SEVERITY_WARNING);
        }
    }

    /**
     * This method set the severity type of the citation
     *
     * @param citation
     * @param businessConfiguration
     */
    private void setSeverityByHomeOrBusiness(Citation citation, int businessConfiguration) {

        if (validateIfOffenderOrVehicleOrHomeOfTheCitationHasAPenalty(citation, businessConfiguration)) {
            citation.setCitationSeverityID(T4SSGlobalValues.SEVERITY_PENALTY);
        } else {
            citation.setCitationSeverityID(T4SSGlobalValues.SEVERITY_WARNING);
        }
    }

    /**
     * This method validates if the offender, vehicle or home of the citation
     * has a penalty
     *
     * @return
     */
    public Boolean validateIfOffenderOrVehicleOrHomeOfTheCitationHasAPenalty(Citation citation , int businessConfiguration) {

        // Stays FALSE unless a stored record meets isInThreshold or the no-record rule chooses a
        // penalty. Every check after the first runs only while no penalty has been found, so the
        // first record at threshold decides. The boxed value is returned and unboxed by the
        // callers' if tests.
        Boolean isPenalty = Boolean.FALSE;
        Violator violator = null;
        Vehicle vehicle = null;
        BusinessOrHouseInfo businessOrHouseInfo = null;
        boolean isOnThreshold = false;


        // Besides returning the result, each branch copies stored warning and penalty counts onto
        // the citation's vehicle, offender or home/business objects, or zeroes the counts of a
        // home/business that has no ID.
        switch (citation.getCitationType().getCitationTypeId()) {
            case T4SSGlobalValues.CITATION_TYPE_AUTOMOVILE:

                vehicle = vehicleDAO.getVehicleByTagNumber(citation.getVehicleDetails().getTagNumber());
                //Load the stored counts when the Business or Home has a DB Id
                if(citation.getBusinessOrHouseInfo() != null && citation.getBusinessOrHouseInfo().getBusinessOrHouseID() != null){

                    // When an ID is present the stored row is read, and its counts overwrite those
                    // on the citation.
                    businessOrHouseInfo = homeOrBusinessDAO.getHomeOrBusinessByID(citation.getBusinessOrHouseInfo().getBusinessOrHouseID());
                    citation.getBusinessOrHouseInfo().setPenaltyCount(businessOrHouseInfo.getPenaltyCount());
                    citation.getBusinessOrHouseInfo().setWarningCount(businessOrHouseInfo.getWarningCount());

                }else{
                    // Without an ID, businessOrHouseInfo stays null. The home/business then takes
                    // no part in the threshold checks below, and the no-record rule may still
                    // apply.
                    if(citation.getBusinessOrHouseInfo() != null){
                        // New Home or business citation
                        citation.getBusinessOrHouseInfo().setPenaltyCount(0);
                        citation.getBusinessOrHouseInfo().setWarningCount(0);

                    }
                }

                // In this branch the vehicle is checked first, and its counts are copied onto the
                // citation whenever a stored vehicle exists.
                if (vehicle != null) {
                    citation.getVehicleDetails().setPenaltyCount(vehicle.getPenaltyCount());
                    citation.getVehicleDetails().setWarningCount(vehicle.getWarningCount());
                    isOnThreshold =isInThreshold(businessConfiguration, vehicle.getWarningCount(), vehicle.getPenaltyCount());
                    if (isOnThreshold ) {
                        isPenalty = Boolean.TRUE;
                    }
                }

                // The home/business can only turn the result into a penalty, and it is consulted
                // only when the vehicle did not already do so.
                if(businessOrHouseInfo != null && !isPenalty ){
                    isOnThreshold = isInThreshold(businessConfiguration, businessOrHouseInfo.getWarningCount(), businessOrHouseInfo.getPenaltyCount());
                    if (isOnThreshold) {
                        isPenalty = Boolean.TRUE;
                    }
                }


                // With no stored record at all, a positive threshold makes the citation a warning
                // (1) and a zero or negative one a penalty (2), which the method returns as true.
                if(vehicle == null && businessOrHouseInfo == null){
                    if(businessConfiguration > 0 ){
                        citation.setCitationSeverityID(T4SSGlobalValues.SEVERITY_WARNING);
                    }else{
                        citation.setCitationSeverityID(T4SSGlobalValues.SEVERITY_PENALTY);
                        isPenalty = Boolean.TRUE;
                    }
                }
                break;
            case T4SSGlobalValues.CITATION_TYPE_OFFENDER:

                // The violator is keyed by driver license number and the vehicle by tag number.
                // Both are looked up before any check.
                violator = violatorsDAO.getViolatorByLicenceNumber(citation.getOffenderDetails().getDriverLicenseNumber());
                vehicle = vehicleDAO.getVehicleByTagNumber(citation.getVehicleDetails().getTagNumber());

                //Load the stored counts when the Business or Home has a DB Id
                if(citation.getBusinessOrHouseInfo() != null && citation.getBusinessOrHouseInfo().getBusinessOrHouseID() != null){
                    businessOrHouseInfo = homeOrBusinessDAO.getHomeOrBusinessByID(citation.getBusinessOrHouseInfo().getBusinessOrHouseID());
                    citation.getBusinessOrHouseInfo().setPenaltyCount(businessOrHouseInfo.getPenaltyCount());
                    citation.getBusinessOrHouseInfo().setWarningCount(businessOrHouseInfo.getWarningCount());
                }else{
                    if(citation.getBusinessOrHouseInfo() != null){
                        // New Home or business citation
                        citation.getBusinessOrHouseInfo().setPenaltyCount(0);
                        citation.getBusinessOrHouseInfo().setWarningCount(0);

                    }
                }

                // The violator is checked first, so a violator at threshold decides the penalty on
                // its own.
                if (violator != null) {

                    citation.getOffenderDetails().setWarningCount(violator.getWarningCount());
                    citation.getOffenderDetails().setPenaltyCount(violator.getPenaltyCount());

                    isOnThreshold = isInThreshold(businessConfiguration, violator.getWarningCount(), violator.getPenaltyCount());

                    if (isOnThreshold) {
                        isPenalty = Boolean.TRUE;
                    }
                }

                // Unlike the automobile branch, the vehicle's stored counts are copied onto the
                // citation only when the violator gave no penalty. Otherwise the vehicle details
                // keep whatever counts they already carried.
                if (vehicle != null && !isPenalty) {
                    citation.getVehicleDetails().setPenaltyCount(vehicle.getPenaltyCount());
                    citation.getVehicleDetails().setWarningCount(vehicle.getWarningCount());

                    isOnThreshold =isInThreshold(businessConfiguration, vehicle.getWarningCount(), vehicle.getPenaltyCount());
                    if (isOnThreshold) {
                        isPenalty = Boolean.TRUE;
                    }
                }

                if(businessOrHouseInfo != null && !isPenalty ){

                    isOnThreshold = isInThreshold(businessConfiguration, businessOrHouseInfo.getWarningCount(), businessOrHouseInfo.getPenaltyCount());
                    if (isOnThreshold ) {
                        isPenalty = Boolean.TRUE;
                    }
                }


                // The threshold's sign decides only when none of the three records was found. For
                // example, threshold 3 gives a warning and threshold 0 gives a penalty.
                if(violator == null && vehicle == null && businessOrHouseInfo == null){
                    if(businessConfiguration > 0 ){
                        citation.setCitationSeverityID(T4SSGlobalValues.SEVERITY_WARNING);
                    }else{
                        citation.setCitationSeverityID(T4SSGlobalValues.SEVERITY_PENALTY);
                        isPenalty = Boolean.TRUE;
                    }
                }
                break;
            case T4SSGlobalValues.CITATION_TYPE_BUSINESS_OR_HOME:

                //Load the stored counts when the Business or Home has a DB Id
                if(citation.getBusinessOrHouseInfo() != null && citation.getBusinessOrHouseInfo().getBusinessOrHouseID() != null){
                    businessOrHouseInfo = homeOrBusinessDAO.getHomeOrBusinessByID(citation.getBusinessOrHouseInfo().getBusinessOrHouseID());
                    citation.getBusinessOrHouseInfo().setPenaltyCount(businessOrHouseInfo.getPenaltyCount());
                    citation.getBusinessOrHouseInfo().setWarningCount(businessOrHouseInfo.getWarningCount());
                }else{
                    if(citation.getBusinessOrHouseInfo() != null){
                        // New Home or business citation
                        citation.getBusinessOrHouseInfo().setPenaltyCount(0);
                        citation.getBusinessOrHouseInfo().setWarningCount(0);

                    }
                }

                // Here the home/business is the only record. The else branch is the no-record
                // rule, reached both for a missing ID and for a null info object.
                if(businessOrHouseInfo != null){
                    isOnThreshold = isInThreshold(businessConfiguration, businessOrHouseInfo.getWarningCount(), businessOrHouseInfo.getPenaltyCount());
                    if (isOnThreshold ) {
                        isPenalty = Boolean.TRUE;
                    }
                }else{
                    if(businessConfiguration > 0 ){
                        citation.setCitationSeverityID(T4SSGlobalValues.SEVERITY_WARNING);
                    }else{
                        citation.setCitationSeverityID(T4SSGlobalValues.SEVERITY_PENALTY);
                        isPenalty = Boolean.TRUE;
                    }
                }
                break;
        }
        return isPenalty;
    }

    /********** UPDATE STATUS ********************/

    private void updateOrCreateAViolatorWithItsCitationStatus(Citation citation){

            //Update the status of the violator
            Violator violator =  violatorsDAO.getViolatorByLicenceNumber(citation.getOffenderDetails().getDriverLicenseNumber());
            // The threshold is read and parsed again here rather than passed in, so the
            // configuration must hold an integer on this path too.
            BusinessConfiguration businessConfiguration = businessConfigurationDAO.getConfigurationByConfigName(T4SSGlobalValues.THRESHOLD_WARNING);
            int threshold = Integer.parseInt(businessConfiguration.getConfigValue());

            if(violator != null){

                // The stored violator gets the citation's own severity only when its counts sit
                // exactly at threshold. Otherwise it is recorded as a warning whatever the
                // citation says: with threshold 3 and counts 2/0, a warning is recorded even for a
                // penalty citation.
                if (isInThreshold(threshold,violator.getWarningCount(), violator.getPenaltyCount())) {
                    violatorsDAO.updateViolatorCitationStatus(citation.getCitationSeverityID(), violator);
                } else {
                    violatorsDAO.updateViolatorCitationStatus(T4SSGlobalValues.SEVERITY_WARNING, violator);
                }
                //Update the vehicle status without updating the home or business
                updateVehicleCitationStatus(citation,Boolean.FALSE);
            }else{
                //When the Violator doesnot exist in the violators DB

                Violator _violator = new Violator();
                // The license number used for the lookup above becomes the new record's document
                // id.
                _violator.setDocumentId(citation.getOffenderDetails().getDriverLicenseNumber());
                _violator.setEmail(citation.getOffenderDetails().getViolatorEmail());


                // A new violator starts with one count that matches the citation's severity. A
                // severity equal to neither constant leaves both counts as the new Violator
                // already has them.
                switch (citation.getCitationSeverityID()) {
                    case T4SSGlobalValues.SEVERITY_WARNING:
                        _violator.setWarningCount(1);
                        _violator.setPenaltyCount(0);
                        break;
                    case T4SSGlobalValues.SEVERITY_PENALTY:
                        _violator.setPenaltyCount(1);
                        _violator.setWarningCount(0);
                        break;
                }

                _violator.setFirstName(citation.getOffenderDetails().getFirstName());
                _violator.setLastName(citation.getOffenderDetails().getLastName());
                //Create the new violator
                violatorsDAO.createAViolator(_violator);
                //Update the vehicle status without updating the home or business
                updateVehicleCitationStatus(citation,Boolean.FALSE);
            }

            // The home/business is updated here once, after the vehicle update that was called
            // with FALSE, so it is not recorded twice on the offender path.
            if (citation.getBusinessOrHouseInfo() != null) {
                updateHomeOrBusinessCitationStatus(citation);
            }
    }

    /**
     * This method update the vehicle status of the citation
     *
     * @param citation
     * @param updateHomeOrBusiness this method can control if update or not the status of the business
     *                             or home associate with the citation
     */
    private void updateVehicleCitationStatus(Citation citation, Boolean updateHomeOrBusiness) {

        //Update the status of the vehicle
        Vehicle vehicle = vehicleDAO.getVehicleByTagNumber(citation.getVehicleDetails().getTagNumber());
        // Each update method reads the threshold for itself, so the same parsing rule applies
        // here.
        BusinessConfiguration businessConfiguration = businessConfigurationDAO.getConfigurationByConfigName(T4SSGlobalValues.THRESHOLD_WARNING);

        int threshold = Integer.parseInt(businessConfiguration.getConfigValue());

        if (vehicle != null) {

            // Same rule as for violators: the citation's severity is recorded only at threshold,
            // and a warning is recorded otherwise.
            if (isInThreshold(threshold,vehicle.getWarningCount(), vehicle.getPenaltyCount())) {
                vehicleDAO.updateVehicleCitationStatus(citation.getCitationSeverityID(), vehicle);
            } else {
                vehicleDAO.updateVehicleCitationStatus(T4SSGlobalValues.SEVERITY_WARNING, vehicle);
            }
        }else{

            // The citation's own vehicle object is seeded with counts and inserted, so the
            // citation carries those counts afterwards as well.
            vehicle = citation.getVehicleDetails();

            switch (citation.getCitationSeverityID()) {
                case T4SSGlobalValues.SEVERITY_WARNING:
                    vehicle.setWarningCount(1);
                    vehicle.setPenaltyCount(0);
                    break;
                case T4SSGlobalValues.SEVERITY_PENALTY:
                    vehicle.setPenaltyCount(1);
                    vehicle.setWarningCount(0);
                    break;
            }

            vehicleDAO.createAVehicle(vehicle);

        }

        // The automobile path passes TRUE so the home/business is updated here. The offender path
        // passes FALSE and updates it afterwards itself.
        if (citation.getBusinessOrHouseInfo() != null && updateHomeOrBusiness) {
            updateHomeOrBusinessCitationStatus(citation);
        }
    }


    /**
     * This method update the Home or Business status of the citation
     *
     * @param citation
     */
    private void updateHomeOrBusinessCitationStatus(Citation citation) {

        // Looked up by the citation's ID. A home/business with no stored row falls through to the
        // insert branch below.
        BusinessOrHouseInfo businessOrHouseInfo = homeOrBusinessDAO.getHomeOrBusinessByID(citation.getBusinessOrHouseInfo().getBusinessOrHouseID());
        BusinessConfiguration businessConfiguration = businessConfigurationDAO.getConfigurationByConfigName(T4SSGlobalValues.THRESHOLD_WARNING);
        int threshold = Integer.parseInt(businessConfiguration.getConfigValue());

        if (businessOrHouseInfo != null) {

            // Same threshold rule as for violators and vehicles.
            if (isInThreshold(threshold,businessOrHouseInfo.getWarningCount(), businessOrHouseInfo.getPenaltyCount())) {
                homeOrBusinessDAO.updateHomeOrBusinessCitationStatus(citation.getCitationSeverityID(), businessOrHouseInfo);
            } else {
                homeOrBusinessDAO.updateHomeOrBusinessCitationStatus(T4SSGlobalValues.SEVERITY_WARNING, businessOrHouseInfo);
            }
        }else{

            // The citation's own home/business object is seeded and inserted, so it carries the
            // new counts afterwards.
            businessOrHouseInfo = citation.getBusinessOrHouseInfo();


            switch (citation.getCitationSeverityID()) {
                case T4SSGlobalValues.SEVERITY_WARNING:
                    businessOrHouseInfo.setWarningCount(1);
                    businessOrHouseInfo.setPenaltyCount(0);
                    break;
                case T4SSGlobalValues.SEVERITY_PENALTY:
                    businessOrHouseInfo.setPenaltyCount(1);
                    businessOrHouseInfo.setWarningCount(0);
                    break;
            }

            homeOrBusinessDAO.createAHomeOrBusiness(businessOrHouseInfo);
        }
    }

}
