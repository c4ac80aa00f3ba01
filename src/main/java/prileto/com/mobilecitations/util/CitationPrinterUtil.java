/*
 * Turns a Citation into printer-ready receipt output built from PrinterUtil formatting helpers,
 * either as one byte array or as an ordered list of ValuesToPrint entries. The two layout methods
 * build a header text block first. They add the logo as a separate bitmap entry when one is given,
 * then build the body in a fresh StringBuilder and add it as the last entry, so a consumer walking
 * the list gets header, optional logo and body in that order. Both layouts group the citation's
 * violations by violation type id before printing them, and choose which sections appear from the
 * citation type id, the severity id and the payment flags. debugPrinting runs a citation parsed
 * from embedded JSON through the wide layout, and getStringByLocal reads one string resource in a
 * chosen language.
 */
package prileto.com.mobilecitations.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import prileto.com.mobilecitations.R;
import prileto.com.mobilecitations.bean.Citation;
import prileto.com.mobilecitations.bean.ValuesToPrint;
import prileto.com.mobilecitations.bean.Violation;
import prileto.com.mobilecitations.bean.ViolationType;
import prileto.com.mobilecitations.database.StoreLocationsDAO;
import prileto.com.mobilecitations.global.T4SSGlobalValues;

/**
 * Holds only static methods and no fields; the only state touched is the Citation passed in, whose
 * ViolationType objects have their violation lists cleared and refilled while the layouts group
 * violations.
 */
public class CitationPrinterUtil {

	/**
	 * Wraps a text chunk as a TEXT_TYPE entry; the align value is passed through unchanged, and
	 * every caller in this class passes -2.
	 */
	private static ValuesToPrint prepareRawToPrint(String data, int align){
		return new ValuesToPrint(T4SSGlobalValues.TEXT_TYPE, align, data);
	}

	/**
	 * Wraps an image as a BITMAP_TYPE entry so it can sit between text entries in a print
	 * sequence; align is passed through as given.
	 */
	private static ValuesToPrint prepareBitmapToPrint(Bitmap data, int align){
		return new ValuesToPrint(T4SSGlobalValues.BITMAP_TYPE, align, data);
	}

	/**
	 * Builds a short payment slip as a single byte array instead of a print sequence: each piece
	 * is formatted by PrinterUtil, concatenated in printed order and encoded with
	 * String.getBytes(), which uses the platform default charset. Only the first violation's name
	 * and amount are printed, so a citation with an empty violation list throws
	 * IndexOutOfBoundsException at get(0).
	 */
	public static byte[] getPaymentToPrint(Citation citation){
		// Column count of the narrow paper; in this method it is only passed to drawALineForPrint
		// as the separator length.
		int print_paper_width_size = 32;
		
		String TITLE = PrinterUtil.setSize(PrinterUtil.center("MOBILE CITATIONS"), 1, 1);
		String line1 = PrinterUtil.addBreakLines(1);
		String website = PrinterUtil.center("www.citations-provider.example");
		String storeName = PrinterUtil.center(citation.getStorePrimaryInfo().getName());
		String line2 = PrinterUtil.addBreakLines(1);
		String line = PrinterUtil.drawALineForPrint("-", print_paper_width_size);

		String citationNumber = PrinterUtil.alignLeft("Citation Number:" + citation.getCitationNumber());
		// The date is the moment of printing, not a date stored on the citation, so printing the
		// same citation twice gives two different dates.
		String date = PrinterUtil.alignLeft("Date: " + MyUtil.getDateFormatted(new Date()));
		// The officer line is fixed text and is not read from the citation or the signed-in user.
		String officer = PrinterUtil.alignLeft("Officer: Alex Sample");
		String offenderName = PrinterUtil.alignLeft("Offender Name: " + citation.getOffenderDetails().getFirstName() + " " + citation.getOffenderDetails().getLastName());
		String violation = PrinterUtil.alignLeft("Violation: " + citation.getViolationDetails().get(0).getName());
		String amount = PrinterUtil.alignLeft("Amount: $"+citation.getViolationDetails().get(0).getAmount());

		// Two trailing line breaks close the slip after the amount line.
		String line3 = PrinterUtil.addBreakLines(1);
		String line4 = PrinterUtil.addBreakLines(1);

		return (TITLE + line1 + website + storeName + line2 + line + citationNumber + date + officer + offenderName + violation + amount + line3 + line4).getBytes();
	}

	/**
	 * Builds the 32-column layout as a list: a header text entry, the logo bitmap when it is
	 * non-null, then one body text entry. The sections in the body depend on the citation type id
	 * (offender, vehicle and home/business blocks), on the severity id (title, payment status and
	 * footer) and on payNow, which chooses the paid or unpaid status and whether the pay-online
	 * text is printed.
	 */
	public static List<ValuesToPrint> getPrintSequencePaper32(final Context context, final Citation citation, final Bitmap logo, final boolean payNow, final boolean isAQuickPayment){

		// Every dashed separator and underscore note line in this layout is drawn with this width.
		int print_paper_width_size = 32;

		StringBuilder sb = new StringBuilder();
		List<ValuesToPrint> printSequence = new ArrayList<>();

		// Read once and compared against the type constants below; a type id matching none of them
		// prints only the location and violation sections.
		int citationTypeId = citation.getCitationType().getCitationTypeId();

		sb.append(PrinterUtil.addBreakLines(1));

		// Only warning and penalty severities get a title; any other id leaves the header without
		// one, and the later severity switches also add nothing for it.
		switch (citation.getCitationSeverityID()){
			case T4SSGlobalValues.SEVERITY_WARNING:
				sb.append(PrinterUtil.setTitle("WARNING"));
				break;
			case T4SSGlobalValues.SEVERITY_PENALTY:
				sb.append(PrinterUtil.setTitle("CITATION"));
				break;
		}

		sb.append(PrinterUtil.addBreakLines(1));

		// The English and Spanish headings are fixed text rather than string resources, so they do
		// not follow the device language.
		sb.append(PrinterUtil.center(PrinterUtil.setSize("PARKING VIOLATION", 1, 1)));

		sb.append(PrinterUtil.addBreakLines(1));

		sb.append(PrinterUtil.center(PrinterUtil.setBold(PrinterUtil.setSize("ADVERTENCIA", 2, 2))));

		sb.append(PrinterUtil.addBreakLines(1));

		sb.append(PrinterUtil.center(PrinterUtil.setSize("INFRACCION DE ESTACIONAMIENTO", 1, 1)));

		sb.append(PrinterUtil.addBreakLines(2));

		// The header is closed off as its own entry here so the logo bitmap, when present, prints
		// between the header and the body.
		printSequence.add(prepareRawToPrint(sb.toString(), -2));

		if(logo != null){

			printSequence.add(prepareBitmapToPrint(logo, -2));

		}

		// A new builder starts the body; appending to the old one would put the header text into
		// the body entry a second time.
		sb = new StringBuilder();


		sb.append(PrinterUtil.center(PrinterUtil.setBold(citation.getStorePrimaryInfo().getName())));
		sb.append(PrinterUtil.addBreakLines(1));
		// The address and phone lines are fixed strings in this layout, unlike the wide layout,
		// which reads them from the store's primary info.
		sb.append(PrinterUtil.center(PrinterUtil.setFont2("100 Example Ave.")));
		sb.append(PrinterUtil.addBreakLines(1));
		sb.append(PrinterUtil.center(PrinterUtil.setFont2("Anytown, FL 00000")));
		sb.append(PrinterUtil.addBreakLines(1));
		sb.append(PrinterUtil.center(PrinterUtil.setFont2("(555) 010-0000")));

		sb.append(PrinterUtil.addBreakLines(3));

		sb.append(PrinterUtil.addBreakLines(3));

		// The citation number is printed twice in large bold type, once above and once below a
		// dashed line.
		sb.append(PrinterUtil.center(PrinterUtil.setBold(PrinterUtil.setSize(citation.getCitationNumber(), 2, 2))));

		sb.append(PrinterUtil.addBreakLines(1));

		sb.append(PrinterUtil.addBreakLines(1));

		sb.append(PrinterUtil.drawALineForPrint("-", print_paper_width_size));

		sb.append(PrinterUtil.addBreakLines(1));

		sb.append(PrinterUtil.center(PrinterUtil.setBold(PrinterUtil.setSize(citation.getCitationNumber(), 2, 2))));

		sb.append(PrinterUtil.addBreakLines(1));

		sb.append(PrinterUtil.addBreakLines(1));

		sb.append(PrinterUtil.alignLeft(PrinterUtil.setBold("YOU ARE ILLEGALLY OR IMPROPERLY PARKED FOR ONE OR MORE OF THE FOLLOWING REASONS OR SUBJECT TO BEING TOWED AWAY OR BOOTED AT YOUR EXPENSE")));

		sb.append(PrinterUtil.addBreakLines(1));

		sb.append(PrinterUtil.alignLeft("USTED ESTA ESTACIONADO DE MANERA ILEGAL O INADECUADA DEBIDO A UNO O MAS DE LOS MOTIVOS SIGUIENTES Y ESTA SUJETO A QUE SU AUTO SE RETIRE ON GRUA CON CARGO A USTED"));

		sb.append(PrinterUtil.addBreakLines(1));

		sb.append(PrinterUtil.addBreakLines(1));

		// Only the label passes through alignLeft; the date, taken at print time, is appended
		// after the aligned label.
		sb.append(PrinterUtil.alignLeft(context.getString(R.string.citation_date)) + " " + MyUtil.getDateFormatted(new Date()));

		sb.append(PrinterUtil.addBreakLines(1));

		// Offender details are printed only for the offender citation type, and
		// getOffenderDetails() must then be non-null because its getters are called without a
		// check.
		if(citationTypeId == T4SSGlobalValues.CITATION_TYPE_OFFENDER){

			sb.append(PrinterUtil.drawALineForPrint("-", print_paper_width_size));

			sb.append(PrinterUtil.alignLeft(PrinterUtil.setBold(context.getString(R.string.citation_offender_details))));

			sb.append(PrinterUtil.addBreakLines(1));

			sb.append(PrinterUtil.drawALineForPrint("-", print_paper_width_size));

			sb.append(
					PrinterUtil.alignLeft(
							context.getString(R.string.offender_name) + " " +
									citation.getOffenderDetails().getFirstName() + " " +
									citation.getOffenderDetails().getLastName()
					)
			);

			sb.append(PrinterUtil.addBreakLines(1));

			// A null document type, or one equal to DRIVER LICENSE ignoring case, takes the
			// licence-number branch; any other value, for example "Passport", prints that type
			// name followed by a document-number line. Both branches print
			// getDriverLicenseNumber(); only the label changes.
			if(citation.getCitationDocumentType() != null && !"DRIVER LICENSE".equalsIgnoreCase(citation.getCitationDocumentType())){
				sb.append(PrinterUtil.alignLeft(context.getString(R.string.offender_document_type) + " " + citation.getCitationDocumentType()));
				sb.append(PrinterUtil.addBreakLines(1));
				sb.append(PrinterUtil.alignLeft(context.getString(R.string.offender_document_number) + " " + citation.getOffenderDetails().getDriverLicenseNumber()));
				sb.append(PrinterUtil.addBreakLines(1));
			}else{
				sb.append(PrinterUtil.alignLeft(context.getString(R.string.offender_licence_number) + " " + citation.getOffenderDetails().getDriverLicenseNumber()));
				sb.append(PrinterUtil.addBreakLines(1));
			}

		}

		sb.append(PrinterUtil.drawALineForPrint("-", print_paper_width_size));

		sb.append(PrinterUtil.alignLeft(PrinterUtil.setBold(context.getString(R.string.location_of_violation) + " ")));
		sb.append(PrinterUtil.addBreakLines(1));
		sb.append(PrinterUtil.drawALineForPrint("-", print_paper_width_size));
		// This layout names the location with the store's primary name, while the wide layout uses
		// the store location's name.
		sb.append(PrinterUtil.alignLeft("Location: " + citation.getStorePrimaryInfo().getName()));
		sb.append(PrinterUtil.addBreakLines(1));

		// Vehicle details appear for both offender and automobile citations; getVehicleDetails()
		// must be non-null for these two types, since its getters are called without a check.
		if(citationTypeId == T4SSGlobalValues.CITATION_TYPE_OFFENDER || citationTypeId == T4SSGlobalValues.CITATION_TYPE_AUTOMOVILE){

			sb.append(PrinterUtil.drawALineForPrint("-", print_paper_width_size));

			sb.append(PrinterUtil.alignLeft(PrinterUtil.setBold(context.getString(R.string.vehicle_details))));

			sb.append(PrinterUtil.addBreakLines(1));

			sb.append(PrinterUtil.drawALineForPrint("-", print_paper_width_size));

			sb.append(PrinterUtil.alignLeft(context.getString(R.string.vehicle_tag_number) + " "+citation.getVehicleDetails().getTagNumber()));

			sb.append(PrinterUtil.addBreakLines(1));

			sb.append(PrinterUtil.alignLeft(context.getString(R.string.vehicle_brand) + " "+citation.getVehicleDetails().getBrand()));
			sb.append(PrinterUtil.addBreakLines(1));
			sb.append(PrinterUtil.alignLeft(context.getString(R.string.vehicle_model) + " "+citation.getVehicleDetails().getModel()));
			sb.append(PrinterUtil.addBreakLines(1));
			sb.append(PrinterUtil.alignLeft(context.getString(R.string.vehicle_year) + " "+citation.getVehicleDetails().getYear()));
			sb.append(PrinterUtil.addBreakLines(1));
			sb.append(PrinterUtil.alignLeft(context.getString(R.string.vehicle_color) + " "+citation.getVehicleDetails().getColor()));

			sb.append(PrinterUtil.addBreakLines(1));

		}

		// Here the home/business block depends only on the type id, and getBusinessOrHouseInfo()
		// must be non-null for that type; the wide layout instead prints it whenever that info is
		// present.
		if(citationTypeId == T4SSGlobalValues.CITATION_TYPE_BUSINESS_OR_HOME){

			sb.append(PrinterUtil.drawALineForPrint("-", print_paper_width_size));
			sb.append(PrinterUtil.alignLeft(PrinterUtil.setBold(context.getString(R.string.home_or_business_detail))));
			sb.append(PrinterUtil.drawALineForPrint("-", print_paper_width_size));
			sb.append(PrinterUtil.alignLeft(context.getString(R.string.home_or_local_number) + " "+citation.getBusinessOrHouseInfo().getBusinessOrHouseNumber()));
			sb.append(PrinterUtil.addBreakLines(1));
			sb.append(PrinterUtil.alignLeft(context.getString(R.string.home_or_local_address) + " "+citation.getBusinessOrHouseInfo().getAddressBusinessOrHouse()));
			sb.append(PrinterUtil.addBreakLines(1));
			sb.append(PrinterUtil.alignLeft(context.getString(R.string.home_or_business_owner_name) + " "+citation.getBusinessOrHouseInfo().getOwnerName()));
			sb.append(PrinterUtil.addBreakLines(1));
			// The property type is stored as an id and turned into a display name through MyUtil
			// with the context, so the name comes from app data rather than from the citation.
			sb.append(PrinterUtil.alignLeft(context.getString(R.string.home_or_business_type) + " "+ MyUtil.getBusinessTypeNameById(context, citation.getBusinessOrHouseInfo().getTypeOfProperty())));
			sb.append(PrinterUtil.addBreakLines(1));

		}

		sb.append(PrinterUtil.drawALineForPrint("-", print_paper_width_size));

		sb.append(PrinterUtil.alignLeft(PrinterUtil.setBold(context.getString(R.string.violations_detail_title))));

		sb.append(PrinterUtil.addBreakLines(1));

		int i;

		sb.append(PrinterUtil.drawALineForPrint("-", print_paper_width_size));

		// Groups keep first-appearance order. For violations A(type 3), B(type 4), C(type 3) and
		// D(type 5), the loop leaves violationTypes as [type 3 with A and C, type 5 with D] and
		// violationsWithoutType as [B].
		List<ViolationType> violationTypes = new ArrayList<>();
		List<Violation> violationsWithoutType = new ArrayList<>();

		// Group violations by type; type 4 is printed without a type header
		for(Violation v : citation.getViolationDetails()){

			Boolean exists = false;

			// Violations whose type is null join no list and are not printed at all.
			if(v.getViolationType() != null){

				// Matching is by type id, not by object, so a later violation joins the group of
				// the first ViolationType object that was seen with the same id.
				for(i = 0; i < violationTypes.size(); i++){

					if(v.getViolationType().getViolationTypeId() == violationTypes.get(i).getViolationTypeId()){
						violationTypes.get(i).getViolationList().add(v);
						exists = true;
					}
				}

				if(!exists){
					// Every type-4 violation reaches this branch, because type 4 is never added to
					// violationTypes and so never matches in the loop above.
					if(v.getViolationType().getViolationTypeId() != 4) {
						int index = violationTypes.size();
						violationTypes.add(v.getViolationType());
						// A reprint finds the violations of its first print still in this list.
						violationTypes.get(index).getViolationList().clear();
						violationTypes.get(index).getViolationList().add(v);
					}else{
						violationsWithoutType.add(v);
					}
				}
			}
		}

		// Untyped violations print first, each as a bold name line followed by its amount line.
		for(i = 0; i < violationsWithoutType.size(); i++){

			sb.append(PrinterUtil.alignLeft(PrinterUtil.setBold(violationsWithoutType.get(i).getName())));

			sb.append(PrinterUtil.addBreakLines(1));

			sb.append(PrinterUtil.alignLeft(context.getString(R.string.violation_amount) + violationsWithoutType.get(i).getAmountInCurrency()));

			sb.append(PrinterUtil.addBreakLines(1));

			// Adds a blank line after an untyped violation when another untyped one follows or
			// more than one group exists. With two untyped violations and one group, the first
			// gets a blank line (1 < 2) and the second does not (2 < 2 and 1 > 1 are both false).
			if( (i+1 < violationsWithoutType.size()) | (violationTypes.size() > 1) )
				sb.append(PrinterUtil.addBreakLines(1));

		}

		// Each group prints its type name in bold, then every member as a dashed name line with an
		// indented amount line beneath it.
		for(i = 0; i < violationTypes.size(); i++){

			sb.append(PrinterUtil.alignLeft(PrinterUtil.setBold(violationTypes.get(i).getViolationTypeName())));

			sb.append(PrinterUtil.addBreakLines(1));

			for(Violation v : violationTypes.get(i).getViolationList()){

				sb.append(PrinterUtil.alignLeft("- " + v.getName()));

				sb.append(PrinterUtil.addBreakLines(1));

				sb.append(PrinterUtil.alignLeft("  " + context.getString(R.string.violation_amount) + v.getAmountInCurrency()));

				sb.append(PrinterUtil.addBreakLines(1));

			}

			// A blank line separates groups, with none after the last group.
			if(i+1 < violationTypes.size())
				sb.append(PrinterUtil.addBreakLines(1));
		}

		sb.append(PrinterUtil.drawALineForPrint("-", print_paper_width_size));

		// Locale.US keeps a dot as the decimal separator whatever the device locale, and %.2f
		// gives two places: a total of 12.5 prints as $12.50. The figure comes from
		// getTotalAmount(), not from adding up the amounts printed above.
		sb.append(PrinterUtil.center(PrinterUtil.setSize(PrinterUtil.setBold(context.getString(R.string.total_label) + " $" + String.format(Locale.US, "%.2f", citation.getTotalAmount())),2, 3)));

		sb.append(PrinterUtil.addBreakLines(1));

		sb.append(PrinterUtil.drawALineForPrint("-", print_paper_width_size));

		// Payment status is printed only for penalties; a warning skips straight to the notes.
		switch(citation.getCitationSeverityID()) {
			case T4SSGlobalValues.SEVERITY_WARNING:
				break;
			case T4SSGlobalValues.SEVERITY_PENALTY:

				sb.append(PrinterUtil.alignLeft(PrinterUtil.setBold(context.getString(R.string.payment_status).toString().toUpperCase())));

				sb.append(PrinterUtil.addBreakLines(1));

				sb.append(PrinterUtil.drawALineForPrint("-", print_paper_width_size));

				// payNow chooses the large paid or not-paid label; it also decides below whether
				// the pay-online text appears.
				if(payNow)
					sb.append(PrinterUtil.center(PrinterUtil.setSize(PrinterUtil.setBold(context.getString(R.string.payed)), 3, 3)));
				else
					sb.append(PrinterUtil.center(PrinterUtil.setSize(PrinterUtil.setBold(context.getString(R.string.not_payed)), 3, 3)));

				sb.append(PrinterUtil.addBreakLines(1));

				sb.append(PrinterUtil.drawALineForPrint("-", print_paper_width_size));

				break;
		}

		sb.append(PrinterUtil.addBreakLines(1));

		sb.append(PrinterUtil.alignLeft(PrinterUtil.setBold(context.getString(R.string.notes).toString().toUpperCase())));

		sb.append(PrinterUtil.addBreakLines(1));

		// Three underscore rows give blank ruled lines under the NOTES heading.
		sb.append(PrinterUtil.center(PrinterUtil.drawALineForPrint("_", print_paper_width_size)));

		sb.append(PrinterUtil.addBreakLines(1));

		sb.append(PrinterUtil.center(PrinterUtil.drawALineForPrint("_", print_paper_width_size)));

		sb.append(PrinterUtil.addBreakLines(1));

		sb.append(PrinterUtil.center(PrinterUtil.drawALineForPrint("_", print_paper_width_size)));

		sb.append(PrinterUtil.addBreakLines(1));

		// The footer depends on severity: warnings get the warning notes, unpaid penalties get the
		// pay-online text and link, and paid penalties get no extra text.
		switch(citation.getCitationSeverityID()){

			case T4SSGlobalValues.SEVERITY_WARNING:

				sb.append(PrinterUtil.alignLeft(context.getString(R.string.warning_notes)));

				break;

			case T4SSGlobalValues.SEVERITY_PENALTY:

				if(!payNow) {

					sb.append(PrinterUtil.alignLeft(context.getString(R.string.pay_using_the_web_site)));

					// Imprimir enlace para pagar la multa
					sb.append(PrinterUtil.alignLeft("http://citations-portal.example/citation/search"));
				}

				break;

		}

		sb.append(PrinterUtil.addBreakLines(1));

		// The body is added as the last entry, after the header and the optional logo.
		printSequence.add(prepareRawToPrint(sb.toString(), -2));

		return printSequence;

	}

	/**
	 * Builds the 69-column layout with the same header, optional logo and body structure as the
	 * narrow one, but with section headings from uppercased string resources and store name,
	 * address and phone read from the citation. showPayment false hides per-violation amounts, the
	 * total and the payment status while keeping every other section; payNow has the same role as
	 * in the narrow layout.
	 */
	public static List<ValuesToPrint> getFormattedCitationForPrint(final Context context, final Citation citation, final Bitmap logo,
																   final boolean payNow, final boolean isAQuickPayment, final boolean showPayment) {
		// Width used for every separator and note line in this layout.
		int print_paper_width_size = 69;

		StringBuilder sb = new StringBuilder();
		List<ValuesToPrint> printSequence = new ArrayList<>();

		StoreLocationsDAO.getIntance(context);

		int citationTypeId = citation.getCitationType().getCitationTypeId();

		sb.append(PrinterUtil.addBreakLines(1));

		// Unlike the narrow layout, the title text comes from string resources, so it follows the
		// app language; other severity ids print no title.
		switch (citation.getCitationSeverityID()){
			case T4SSGlobalValues.SEVERITY_WARNING:
				sb.append(PrinterUtil.setTitleBig(context.getString(R.string.severity_warning).toString().toUpperCase()));
				break;
			case T4SSGlobalValues.SEVERITY_PENALTY:
				sb.append(PrinterUtil.setTitleBig(context.getString(R.string.severity_penalty).toString().toUpperCase()));
				break;
		}

		sb.append(PrinterUtil.addBreakLines(1));

		sb.append(PrinterUtil.center(PrinterUtil.setSize(context.getString(R.string.parking_violation).toString().toUpperCase(), 1, 1)));

		sb.append(PrinterUtil.addBreakLines(1));

		printSequence.add(prepareRawToPrint(sb.toString(), -2));

		if(logo != null){

			printSequence.add(prepareBitmapToPrint(logo, -2));

		}

		sb = new StringBuilder();

		// Store name, address and first phone number are read from the citation's primary store
		// info, so that object must be non-null.
		sb.append(PrinterUtil.center(PrinterUtil.setBold(PrinterUtil.setSize(citation.getStorePrimaryInfo().getName(), 2, 2))));

		sb.append(PrinterUtil.addBreakLines(1));

		sb.append(PrinterUtil.center(PrinterUtil.setFont2(citation.getStorePrimaryInfo().getAddress())));

		sb.append(PrinterUtil.addBreakLines(1));

		sb.append(PrinterUtil.center(PrinterUtil.setFont2(citation.getStorePrimaryInfo().getPhone1())));

		sb.append(PrinterUtil.addBreakLines(1));

		sb.append(PrinterUtil.addBreakLines(3));

		sb.append(PrinterUtil.center(PrinterUtil.setBold(PrinterUtil.setSize(citation.getCitationNumber(), 2, 2))));

		sb.append(PrinterUtil.addBreakLines(1));

		sb.append(PrinterUtil.addBreakLines(1));

		sb.append(PrinterUtil.center(PrinterUtil.drawALineForPrint("-", print_paper_width_size)));

		sb.append(PrinterUtil.addBreakLines(1));

		sb.append(PrinterUtil.center(PrinterUtil.setBold(PrinterUtil.setSize(citation.getCitationNumber(), 2, 2))));

		sb.append(PrinterUtil.addBreakLines(1));

		sb.append(PrinterUtil.addBreakLines(1));

		sb.append(PrinterUtil.alignLeft(PrinterUtil.setBold("YOU ARE ILLEGALLY OR IMPROPERLY PARKED FOR ONE OR MORE OF THE FOLLOWING REASONS OR SUBJECT TO BEING TOWED AWAY OR BOOTED AT YOUR EXPENSE")));

		sb.append(PrinterUtil.addBreakLines(1));

		sb.append(PrinterUtil.alignLeft("USTED ESTA ESTACIONADO DE MANERA ILEGAL O INADECUADA DEBIDO A UNO O MAS DE LOS MOTIVOS SIGUIENTES Y ESTA SUJETO A QUE SU AUTO SE RETIRE ON GRUA CON CARGO A USTED"));

		sb.append(PrinterUtil.addBreakLines(1));

		sb.append(PrinterUtil.addBreakLines(1));

		// The label is bolded and aligned, and the print-time date is appended after it.
		sb.append(PrinterUtil.alignLeft(PrinterUtil.setBold(context.getString(R.string.citation_date))) + " " + MyUtil.getDateFormatted(new Date()));

		sb.append(PrinterUtil.addBreakLines(1));

		// This block is printed whenever home/business info is present, whatever the citation
		// type, while the narrow layout checks the type id instead.
		if(citation.getBusinessOrHouseInfo() != null){

			sb.append(PrinterUtil.center(PrinterUtil.drawALineForPrint("-", print_paper_width_size)));
			sb.append(PrinterUtil.alignLeft(PrinterUtil.setBold(context.getString(R.string.home_or_business_detail).toString().toUpperCase())));
			sb.append(PrinterUtil.center(PrinterUtil.drawALineForPrint("-", print_paper_width_size)));
			sb.append(PrinterUtil.alignLeft(PrinterUtil.horizontalTab(PrinterUtil.setBold(context.getString(R.string.home_or_local_number)) + " "+ citation.getBusinessOrHouseInfo().getBusinessOrHouseNumber())));
			sb.append(PrinterUtil.alignLeft(PrinterUtil.horizontalTab(PrinterUtil.setBold(context.getString(R.string.home_or_local_address)) + " "+ citation.getBusinessOrHouseInfo().getAddressBusinessOrHouse())));
			sb.append(PrinterUtil.alignLeft(PrinterUtil.horizontalTab(PrinterUtil.setBold(context.getString(R.string.home_or_business_type)) + " "+ MyUtil.getBusinessTypeNameById(context, citation.getBusinessOrHouseInfo().getTypeOfProperty()))));
			// With numeric counts, the parentheses make the counts add before being joined to the
			// text, so 2 warnings and 1 penalty print as 3 rather than 21.
			sb.append(PrinterUtil.alignLeft(PrinterUtil.horizontalTab(PrinterUtil.setBold(context.getString(R.string.home_or_business_prev_count)) + " "+ (citation.getBusinessOrHouseInfo().getWarningCount() + citation.getBusinessOrHouseInfo().getPenaltyCount()))));
			sb.append(PrinterUtil.addBreakLines(1));

		}

		// Offender details, including the offender's previous-citation count, are printed only for
		// the offender type.
		if(citationTypeId == T4SSGlobalValues.CITATION_TYPE_OFFENDER){

			sb.append(PrinterUtil.drawALineForPrint("-", print_paper_width_size));

			sb.append(PrinterUtil.alignLeft(PrinterUtil.setBold(context.getString(R.string.citation_offender_details).toString().toUpperCase())));

			sb.append(PrinterUtil.addBreakLines(1));

			sb.append(PrinterUtil.center(PrinterUtil.drawALineForPrint("-", print_paper_width_size)));

			sb.append(PrinterUtil.alignLeft(PrinterUtil.setBold(context.getString(R.string.offender_name)) + " "+
					citation.getOffenderDetails().getFirstName() + " " +
					citation.getOffenderDetails().getLastName()
			));

			// Same document-type rule as the narrow layout: null or DRIVER LICENSE (any case) gets
			// the licence label, anything else prints its type and a document-number label, both
			// with getDriverLicenseNumber().
			if(citation.getCitationDocumentType() != null && !"DRIVER LICENSE".equalsIgnoreCase(citation.getCitationDocumentType())){

				sb.append(PrinterUtil.alignLeft(PrinterUtil.horizontalTab(PrinterUtil.setBold(context.getString(R.string.offender_document_type)) + " " + citation.getCitationDocumentType())));

				sb.append(PrinterUtil.alignLeft(PrinterUtil.horizontalTab(PrinterUtil.setBold(context.getString(R.string.offender_document_number)) + " " + citation.getOffenderDetails().getDriverLicenseNumber())));

				sb.append(PrinterUtil.addBreakLines(1));

			}else{

				sb.append(PrinterUtil.alignLeft(PrinterUtil.horizontalTab(PrinterUtil.setBold(context.getString(R.string.offender_licence_number)) + " " + citation.getOffenderDetails().getDriverLicenseNumber())));

				sb.append(PrinterUtil.addBreakLines(1));
			}

			sb.append(PrinterUtil.alignLeft(PrinterUtil.horizontalTab(PrinterUtil.setBold(context.getString(R.string.home_or_business_prev_count)) + " "+ (citation.getOffenderDetails().getWarningCount() + citation.getOffenderDetails().getPenaltyCount()))));

		}

		sb.append(PrinterUtil.center(PrinterUtil.drawALineForPrint("-", print_paper_width_size)));
		sb.append(PrinterUtil.alignLeft(PrinterUtil.setBold(context.getString(R.string.location_of_violation).toString().toUpperCase())));
		sb.append(PrinterUtil.addBreakLines(1));
		sb.append(PrinterUtil.center(PrinterUtil.drawALineForPrint("-", print_paper_width_size)));
		// The location comes from getStoreLocation(), which must be non-null here, rather than
		// from the store's primary info.
		sb.append(PrinterUtil.alignLeft(PrinterUtil.setBold(context.getString(R.string.location)) +" "+ citation.getStoreLocation().getName()));
		sb.append(PrinterUtil.addBreakLines(1));

		// Vehicle details, with the vehicle's previous-citation count, appear for offender and
		// automobile citations.
		if(citationTypeId == T4SSGlobalValues.CITATION_TYPE_OFFENDER || citationTypeId == T4SSGlobalValues.CITATION_TYPE_AUTOMOVILE){

			sb.append(PrinterUtil.center(PrinterUtil.drawALineForPrint("-", print_paper_width_size)));

			sb.append(PrinterUtil.alignLeft(PrinterUtil.setBold(context.getString(R.string.vehicle_details).toString().toUpperCase())));

			sb.append(PrinterUtil.addBreakLines(1));

			sb.append(PrinterUtil.center(PrinterUtil.drawALineForPrint("-", print_paper_width_size)));

			sb.append(PrinterUtil.alignLeft(PrinterUtil.setBold(context.getString(R.string.vehicle_tag_number)) + " "+citation.getVehicleDetails().getTagNumber()));

			sb.append(PrinterUtil.alignLeft(PrinterUtil.horizontalTab(PrinterUtil.setBold(context.getString(R.string.vehicle_brand)) + " "+citation.getVehicleDetails().getBrand())));

			sb.append(PrinterUtil.alignLeft(PrinterUtil.horizontalTab(PrinterUtil.setBold(context.getString(R.string.vehicle_model)) + " "+citation.getVehicleDetails().getModel())));

			sb.append(PrinterUtil.alignLeft(PrinterUtil.horizontalTab(PrinterUtil.setBold(context.getString(R.string.vehicle_year)) + " "+citation.getVehicleDetails().getYear())));

			sb.append(PrinterUtil.alignLeft(PrinterUtil.horizontalTab(PrinterUtil.setBold(context.getString(R.string.vehicle_color)) + " "+citation.getVehicleDetails().getColor())));

			sb.append(PrinterUtil.alignLeft(PrinterUtil.horizontalTab(PrinterUtil.setBold(context.getString(R.string.home_or_business_prev_count)) + " "+ (citation.getVehicleDetails().getWarningCount() + citation.getVehicleDetails().getPenaltyCount()))));

			sb.append(PrinterUtil.addBreakLines(1));

		}

		sb.append(PrinterUtil.drawALineForPrint("-", print_paper_width_size));

		sb.append(PrinterUtil.alignLeft(PrinterUtil.setBold(context.getString(R.string.violations_detail_title).toUpperCase())));

		sb.append(PrinterUtil.addBreakLines(1));

		int i;

		sb.append(PrinterUtil.drawALineForPrint("-", print_paper_width_size));

		List<ViolationType> violationTypes = new ArrayList<>();
		List<Violation> violationsWithoutType = new ArrayList<>();
		// Grouping walks this new list rather than getViolationDetails() directly; it holds the
		// same Violation objects in the same order.
		List<Violation> violationHelperList = new ArrayList<>();

		for (Violation violation : citation.getViolationDetails()) {

			violationHelperList.add(violation);

		}

		// Group violations by type; type 4 is printed without a type header
		for (Violation v : violationHelperList){

			Boolean exists = false;

			if(v.getViolationType() != null){

				// As in the narrow layout, matching is by type id and a violation with a null type
				// is dropped from the printout.
				for(i = 0; i < violationTypes.size(); i++){

					if(v.getViolationType().getViolationTypeId() == violationTypes.get(i).getViolationTypeId()){
						violationTypes.get(i).getViolationList().add(v);
						exists = true;
					}
				}

				if(!exists){
					// Type 4 never enters violationTypes, so every type-4 violation ends up in
					// violationsWithoutType and is printed without a header.
					if(v.getViolationType().getViolationTypeId() != 4) {
						int index = violationTypes.size();
						violationTypes.add(v.getViolationType());
						// An earlier print of this citation (a reprint) left its violations in
						// this list; the group starts empty.
						violationTypes.get(index).getViolationList().clear();
						violationTypes.get(index).getViolationList().add(v);
					}else{
						violationsWithoutType.add(v);
					}
				}
			}
		}

		// Untyped violations print first; with showPayment the amount follows the name on the same
		// line after " > ".
		for(i = 0; i < violationsWithoutType.size(); i++){

			sb.append(PrinterUtil.alignLeft(PrinterUtil.setBold(violationsWithoutType.get(i).getName())));
			if(showPayment)
				sb.append(" > " + PrinterUtil.alignLeft(context.getString(R.string.violation_amount) + violationsWithoutType.get(i).getAmountInCurrency()));

			sb.append(PrinterUtil.addBreakLines(1));

			//imprimir el campo de texto si el violation tiene un type
			if (violationsWithoutType.get(i).getViolationDataType() != null && violationsWithoutType.get(i).getViolationDataType().getValues() != null){

				sb.append(PrinterUtil.alignLeft(violationsWithoutType.get(i).getViolationDataType().getValues()));
			}

			// Here a blank line follows an untyped violation when another untyped one follows or
			// any group exists at all. With one untyped violation and one group, the single entry
			// still gets a blank line because 1 > 0.
			if(  ( (i+1 < violationsWithoutType.size()) | (violationTypes.size () > 0) ) )
				sb.append(PrinterUtil.addBreakLines(1));

		}

		for(i = 0; i < violationTypes.size(); i++){

			sb.append(PrinterUtil.alignLeft(PrinterUtil.setBold(violationTypes.get(i).getViolationTypeName())));

			sb.append(PrinterUtil.addBreakLines(1));

			// Grouped violations print as dashed name lines; their amount, when shown, is written
			// right after the name, prefixed by " > ".
			for(Violation v : violationTypes.get(i).getViolationList()){

				sb.append(PrinterUtil.alignLeft("- " + v.getName()));

				if(showPayment)
					sb.append(PrinterUtil.alignLeft(" > " + context.getString(R.string.violation_amount) + v.getAmountInCurrency()));

				sb.append(PrinterUtil.addBreakLines(1));

			}

			if(i+1 < violationTypes.size())
				sb.append(PrinterUtil.addBreakLines(1));
		}

		sb.append(PrinterUtil.drawALineForPrint("-", print_paper_width_size));

		// The extra-details section is printed whether or not the citation has any extra details.
		sb.append(PrinterUtil.alignLeft(PrinterUtil.setBold(context.getString(R.string.extra_details))));

		sb.append(PrinterUtil.addBreakLines(1));

		sb.append(PrinterUtil.drawALineForPrint("-", print_paper_width_size));

		sb.append(PrinterUtil.addBreakLines(1));

		sb.append(PrinterUtil.alignLeft(citation.getExtra_details()));

		sb.append(PrinterUtil.addBreakLines(1));

		// showPayment gates the total and the payment-status block together.
		if(showPayment) {

			sb.append(PrinterUtil.drawALineForPrint("-", print_paper_width_size));

			// Same Locale.US two-decimal formatting as the narrow layout, so a total of 10 prints
			// as $10.00.
			sb.append(PrinterUtil.center(PrinterUtil.setSize(PrinterUtil.setBold(context.getString(R.string.total_label) + " $" + String.format(Locale.US, "%.2f", citation.getTotalAmount())), 2, 3)));

			sb.append(PrinterUtil.addBreakLines(1));

			sb.append(PrinterUtil.drawALineForPrint("-", print_paper_width_size));

			switch (citation.getCitationSeverityID()) {
				case T4SSGlobalValues.SEVERITY_WARNING:
					break;
				case T4SSGlobalValues.SEVERITY_PENALTY:

					sb.append(PrinterUtil.alignLeft(PrinterUtil.setBold(context.getString(R.string.payment_status).toString().toUpperCase())));

					sb.append(PrinterUtil.addBreakLines(1));

					sb.append(PrinterUtil.drawALineForPrint("-", print_paper_width_size));

					if (payNow)
						sb.append(PrinterUtil.center(PrinterUtil.setSize(PrinterUtil.setBold(context.getString(R.string.payed)), 3, 3)));
					else
						sb.append(PrinterUtil.center(PrinterUtil.setSize(PrinterUtil.setBold(context.getString(R.string.not_payed)), 3, 3)));

					sb.append(PrinterUtil.addBreakLines(1));

					sb.append(PrinterUtil.drawALineForPrint("-", print_paper_width_size));

					break;
			}

		}

		sb.append(PrinterUtil.addBreakLines(1));

		sb.append(PrinterUtil.alignLeft(PrinterUtil.setBold(context.getString(R.string.notes).toString().toUpperCase())));

		sb.append(PrinterUtil.addBreakLines(1));

		sb.append(PrinterUtil.center(PrinterUtil.drawALineForPrint("_", print_paper_width_size)));

		sb.append(PrinterUtil.addBreakLines(1));

		sb.append(PrinterUtil.center(PrinterUtil.drawALineForPrint("_", print_paper_width_size)));

		sb.append(PrinterUtil.addBreakLines(1));

		sb.append(PrinterUtil.center(PrinterUtil.drawALineForPrint("_", print_paper_width_size)));

		sb.append(PrinterUtil.addBreakLines(1));

		// Footer text follows severity and payNow as in the narrow layout, and it is printed even
		// when showPayment hides the amounts.
		switch(citation.getCitationSeverityID()){

			case T4SSGlobalValues.SEVERITY_WARNING:

				sb.append(PrinterUtil.alignLeft(context.getString(R.string.warning_notes)));

				break;

			case T4SSGlobalValues.SEVERITY_PENALTY:

				if(!payNow) {

					sb.append(PrinterUtil.alignLeft(context.getString(R.string.pay_using_the_web_site)));

					// Imprimir enlace para pagar la multa
					sb.append(PrinterUtil.alignLeft("http://citations-portal.example/citation/search"));

				}

				break;

		}

		// Three line breaks follow the footer before the body is closed.
		sb.append(PrinterUtil.addBreakLines(1));
		sb.append(PrinterUtil.addBreakLines(1));
		sb.append(PrinterUtil.addBreakLines(1));

		printSequence.add(prepareRawToPrint(sb.toString(), -2));

		return printSequence;
	}

	/**
	 * Prints a fixed sample citation through the wide layout with amounts shown, using the app
	 * icon as the logo.
	 */
	public static List<ValuesToPrint> debugPrinting(Context context, boolean payNow, boolean isAQuickPayment){

		Citation c = getWiredCitation();

		// BitmapFactory.decodeResource returns null when the resource cannot be decoded; the
		// layout then simply leaves out the logo entry.
		Bitmap b = BitmapFactory.decodeResource(context.getResources(), R.drawable.mobile_citations_icon);

		return getFormattedCitationForPrint(context, c, b, payNow, isAQuickPayment, true);

	}


	/**
	 * Parses a fixed JSON text into a Citation with Gson; keys that match no Citation field are
	 * ignored by Gson, and only fields that do match are filled.
	 */
	public static Citation getWiredCitation(){

		Gson g = new Gson();

		String json = "{\"citation_id\": 209,\n" +
				"        \"number\": \"2225\",\n" +
				"        \"user_id\": 1,\n" +
				"        \"citation_date\": \"2017-04-13T14:23:38+00:00\",\n" +
				"        \"location_lat\": 10.3768856,\n" +
				"        \"location_lng\": -66.9564511,\n" +
				"        \"citation_type_id\": 1,\n" +
				"        \"status_id\": 1,\n" +
				"        \"store_id\": 15,\n" +
				"        \"business_id\": 1,\n" +
				"        \"description\": \"Mobile Citation Description\",\n" +
				"        \"device_id\": 22,\n" +
				"        \"document_type\": \"DRIVER LICENCE\",\n" +
				"        \"citation_severity_id\": 1,\n" +
				"        \"citation_last_update\": \"2017-04-13T18:23:38+00:00\",\n" +
				"        \"citation_type\": {\n" +
				"          \"citation_type_id\": 1,\n" +
				"          \"name\": \"Offender\",\n" +
				"          \"name_es\": \"Infractor\"\n" +
				"        },\n" +
				"        \"status\": {\n" +
				"          \"status_id\": 1,\n" +
				"          \"name\": \"ACTIVE\"\n" +
				"        },\n" +
				"        \"user\": {\n" +
				"          \"user_id\": 1,\n" +
				"          \"first_name\": \"Alex\",\n" +
				"          \"last_name\": \"Sample\",\n" +
				"          \"document_id\": \"00000000\",\n" +
				"          \"user_type_id\": 1,\n" +
				"          \"status_id\": 1,\n" +
				"          \"picture\": \"http://203.0.113.10/traffic_citation_pictures/1_1477612615_picture.png\",\n" +
				"          \"email\": \"alex.sample@mail.example\"\n" +
				"        },\n" +
				"        \"store\": {\n" +
				"          \"store_id\": 15,\n" +
				"          \"name\": \"FPI\",\n" +
				"          \"code\": \"undefined\",\n" +
				"          \"logo\": \"http://203.0.113.10/traffic_citation_pictures/15_1489440134_logo.png\",\n" +
				"          \"store_type_id\": 1,\n" +
				"          \"status_id\": 1\n" +
				"        },\n" +
				"        \"device\": {\n" +
				"          \"device_id\": 22,\n" +
				"          \"name\": \"C4050\",\n" +
				"          \"serial\": \"353471045006869\",\n" +
				"          \"version_id\": \"1\",\n" +
				"          \"version_name\": \"C4050 Alex Sample\",\n" +
				"          \"status_id\": 1\n" +
				"        },\n" +
				"        \"citation_images\": [],\n" +
				"        \"violations\": [\n" +
				"          {\n" +
				"            \"violation_id\": 15,\n" +
				"            \"code\": \"BLQ-FHY001\",\n" +
				"            \"name\": \"Blocking Fire Hydrant\",\n" +
				"            \"name_es\": \"Boca de Incendio de Bloqueo\",\n" +
				"            \"amount\": 10,\n" +
				"            \"status_id\": 1,\n" +
				"            \"violation_type_id\": 3,\n" +
				"            \"violation_data_type_id\": 1,\n" +
				"            \"_joinData\": {\n" +
				"              \"id_citation_violations\": 404,\n" +
				"              \"citation_id\": 209,\n" +
				"              \"violation_id\": 15,\n" +
				"              \"data\": null\n" +
				"            },\n" +
				"            \"violation_data_type\": {\n" +
				"              \"violation_data_type_id\": 1,\n" +
				"              \"input_name\": \"NONE\",\n" +
				"              \"input_name_es\": \"NONE\",\n" +
				"              \"input_type\": \"NONE\",\n" +
				"              \"values\": null\n" +
				"            },\n" +
				"            \"violation_type\": {\n" +
				"              \"violation_type_id\": 3,\n" +
				"              \"violation_type_name\": \"Golf Cart / Ilegal Operation\",\n" +
				"              \"violation_type_name_es\": \"Operacion Ilegal\"\n" +
				"            }\n" +
				"          }\n" +
				"        ],\n" +
				"        \"vehicle\": {\n" +
				"          \"vehicle_id\": 53,\n" +
				"          \"vehicle_brand\": \"Toyota\",\n" +
				"          \"vehicle_color\": \"Black\",\n" +
				"          \"vehicle_model\": \"Corolla\",\n" +
				"          \"tag_number\": \"ABCA-1592\",\n" +
				"          \"vehicle_year\": \"2014\"\n" +
				"        },\n" +
				"        \"violator\": {\n" +
				"          \"violator_id\": 15,\n" +
				"          \"violator_type_id\": null,\n" +
				"          \"first_name\": \"JOHN\",\n" +
				"          \"middle_name\": \"QUINCY\",\n" +
				"          \"last_name\": \"DOE,ROE\",\n" +
				"          \"document_id\": \"X000000000000\",\n" +
				"          \"birthday\": \"1987-11-12T00:00:00+00:00\",\n" +
				"          \"address\": \"100 EXAMPLE ST UNIT 1\",\n" +
				"          \"email\": \"john.doe@mail.example\",\n" +
				"          \"phone\": \"123456789\",\n" +
				"          \"city\": \"MIAMI\",\n" +
				"          \"country\": \"USA\",\n" +
				"          \"eye_color\": null,\n" +
				"          \"heigth\": \"0.0\",\n" +
				"          \"license_expiration_date\": \"2017-08-30T00:00:00+00:00\",\n" +
				"          \"license_issued_date\": \"2014-12-05T00:00:00+00:00\",\n" +
				"          \"state\": \"FL\",\n" +
				"          \"sex\": \"M\",\n" +
				"          \"zip_code\": \"00000-0000\"\n" +
				"        },\n" +
				"        \"home_or_business\": null}";

		// Gson throws JsonSyntaxException on malformed JSON, so any edit to the text above must
		// keep it valid.
		return g.fromJson(json, Citation.class);

	}

	/**
	 * createConfigurationContext and Configuration.setLocale both need API level 17, which is why
	 * the method is marked for that level.
	 */
	@TargetApi(17)
	@NonNull
	public static String getStringByLocal(Context context, int id, String locale) {
		// Copying the configuration leaves the app's own configuration and resources unchanged.
		Configuration configuration = new Configuration(context.getResources().getConfiguration());
		// The string is used as a language code, so "es" picks strings from the values-es
		// resources when present and otherwise from the default resources.
		configuration.setLocale(new Locale(locale));
		// The string is read from a context built for that configuration only and is returned.
		return context.createConfigurationContext(configuration).getResources().getString(id);
	}

}
