/*
 * Runs the evidence-photo step of the citation wizard: it takes camera photos for the citation
 * passed in under CITATION_IN_PROGRESS, shows them in a grid and hands the citation on to the next
 * or previous step. setViews builds the three-column grid and seeds it with a 1x1 bitmap.
 * setViewsEvents then reads the citation, reloads thumbnails for photos it already holds, and
 * wires the next button and grid taps. A capture runs captureImage, then the camera app, then
 * onActivityResult and createBitmap, with fileUri shared between them as the path the camera
 * writes to. Each photo lives both in the citation's scene evidence list and in the adapter, tied
 * together by the thumbnail's bitmap generation ID.
 */
package prileto.com.mobilecitations.fragment.citation_wizard;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import prileto.com.mobilecitations.R;
import prileto.com.mobilecitations.T4SSMainActivity;
import prileto.com.mobilecitations.T4SSMainFragment;
import prileto.com.mobilecitations.activity.MainActivity;
import prileto.com.mobilecitations.adapter.ImageAdapter;
import prileto.com.mobilecitations.bean.Citation;
import prileto.com.mobilecitations.bean.ImagesCitationInfo;
import prileto.com.mobilecitations.controller.SummaryController;
import prileto.com.mobilecitations.database.BusinessConfigurationDAO;
import prileto.com.mobilecitations.global.T4SSGlobalValues;
import prileto.com.mobilecitations.util.MyUtil;

/** Fragment que representa el formulario para la captura de las imagenes
 * para la citacion en progreso.
 *
 */
public class CitationMediaFragment extends T4SSMainFragment{

    /**
     * Folder under the shared Pictures directory that holds the photos; also used as the log tag
     * when that folder cannot be made.
     */
    public static final String IMAGE_DIRECTORY_NAME = "Mobile Citations";

    // constants
    public static final int MEDIA_TYPE_IMAGE = 1;

    /**
     * Only getOutputMediaFile checks this type, giving an .mp4 name; captureImage always asks for
     * MEDIA_TYPE_IMAGE.
     */
    public static final int MEDIA_TYPE_VIDEO = 2;

    // Activity request codes
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;

    private static final int CAMERA_CAPTURE_VIDEO_REQUEST_CODE = 200;

    private CitationWizardBar citationWizardBar;

    private Button mNextBtn;

    /**
     * Citation carried between wizard steps under the CITATION_IN_PROGRESS key; its scene evidence
     * list is changed in place here as photos are added or removed. Stays null if the fragment got
     * no arguments.
     */
    private Citation citationInProgress;

    private SummaryController summaryController;

    private BusinessConfigurationDAO businessConfigurationDAO;

    private RecyclerView.LayoutManager layoutManager;

    // file url to store image/video
    private Uri fileUri;

    /** Carusel de imagenes **/
    private ImageAdapter mImageAdapter;

    private RecyclerView mRecyclerView;

    @Override public String getMyTag() {
        return CitationMediaFragment.class.getName();
    }

    @Override public Integer getToolbarTitle() {
        return R.string.citation_media_fragment;
    }

    @Override protected Integer getFragmentLayout() {
        return R.layout.citation_media_fragment;
    }

    /**
     * Back goes to the violations step with the citation, so the evidence list built here goes
     * along with it; returning true marks the press as handled.
     */
    @Override public Boolean onBackPressed() {
        Bundle params = new Bundle();
        params.putSerializable("CITATION_IN_PROGRESS", citationInProgress);

        ((T4SSMainActivity) getActivity()).runMyFragment(new CitationViolationsFragment(), params);

        return true;
    }

    @Override protected void setViews(View view) {
        mNextBtn = (Button) view.findViewById(R.id.citation_media_next_btn);
        summaryController = new SummaryController(this.getActivity());

        // Casts the host to MainActivity, so this fragment only works inside that activity.
        citationWizardBar = ((MainActivity) getActivity()).getCitationWizardBar();

        //colocar el wizzard en el paso cuatro
        citationWizardBar.setStep(4);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.cameraCaptureRecyclerView);
        mRecyclerView.setHasFixedSize(true);
        // Five pixels on every side of each tile, so two neighbouring tiles sit 10 px apart and
        // the outer ones 5 px from the edge.
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(5));

        layoutManager = new GridLayoutManager(view.getContext(), 3);
        mRecyclerView.setLayoutManager(layoutManager);
        mImageAdapter = new ImageAdapter();
        // The 1x1 ALPHA_8 bitmap added below passes through addCapturedImage, which records an
        // evidence entry only when citationInProgress is already set; otherwise it only reaches
        // the adapter.
        mRecyclerView.setAdapter(mImageAdapter);

        // Add Button to mAdapter
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);

        //adicionar la imagen que captura la camara al recycler view
        addCapturedImage(bitmap);
        businessConfigurationDAO = BusinessConfigurationDAO.getIntance(this.getActivity());

        //Configuracion de botones por contexto
        ((MainActivity) getActivity()).showBackButton();
    }

    @Override protected void setViewsEvents() {
        if (this.getArguments() != null) {
            // summaryController is built in setViews, so that method must have run before this one
            // for the severity call below to work.
            citationInProgress = (Citation) this.getArguments().getSerializable("CITATION_IN_PROGRESS");

            //Agrega a la cita el tipo correspondiente segun la severidad de las violaciones.
            summaryController.setTheCitationSeverityType(citationInProgress);

            if(citationInProgress != null && !citationInProgress.getSceneEvidences().isEmpty()){
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inSampleSize 8 keeps one pixel in eight along each side, so a 4000x3000 photo
                // decodes to 500x375, 1/64 of the memory.
                options.inSampleSize = 8;

                // Rebuilds the grid from the paths stored in the citation; a file that no longer
                // decodes yields a null bitmap, which keeps its old image ID but is still passed
                // to the adapter.
                for(ImagesCitationInfo imagesCitationInfo : citationInProgress.getSceneEvidences()){
                    Bitmap bitmap = BitmapFactory.decodeFile(imagesCitationInfo.getImagePath(), options);
                    // The rebuilt thumbnail is a new bitmap: the evidence takes its generation ID,
                    // so removeCapturedImage still finds it.
                    if (bitmap != null) {
                        imagesCitationInfo.setImageId(bitmap.getGenerationId());
                    }
                    mImageAdapter.addImage(bitmap);
                }
            }
        }

        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one photo is needed before moving on to the extra details step.
                if(citationInProgress.getSceneEvidences().isEmpty()){
                    MyUtil.showAShortToast(CitationMediaFragment.this.getActivity(), "Take at least one evidence photo");
                }
                else {
                    Bundle params = new Bundle();
                    params.putSerializable("CITATION_IN_PROGRESS", citationInProgress);
                    ((MainActivity) CitationMediaFragment.this.getActivity()).runMyFragment(new CitationExtraDetailsFragment(), params);
                }
            }
        });

        mImageAdapter.setOnItemClickListener(new ImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if(view != null && view.getTag() != null){
                    String viewTag = view.getTag().toString();
                    // The adapter marks tiles by view tag: ADD_IMAGE starts a capture,
                    // DELETE_IMAGE removes the tile at position; any other tag, or an untagged
                    // view, does nothing.
                    switch(viewTag){
                        case "ADD_IMAGE":
                            // With 0, 1 or 2 evidences the camera opens; at 3 or more the capture
                            // is refused.
                            if(citationInProgress.getSceneEvidences().size() < 3) {
                                captureImage();
                            }
                            else{
                                MyUtil.showAShortToast(CitationMediaFragment.this.getActivity(), R.string.maximun_pictures_by_citation);
                            }
                        break;
                        case "DELETE_IMAGE":
                            // getObject gives the bitmap shown at that position, whose generation
                            // ID is what removeCapturedImage matches against the evidence list.
                            removeCapturedImage(mImageAdapter.getObject(position));
                        break;
                    }
                }
            }
        });
    }

    /**
     * Returns true for every key code.
     */
    @Override protected boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    @Override public void clearAllViewComponents() {

    }

    /**
     * EXTRA_OUTPUT makes the camera app write the full-size photo to the new file rather than
     * return it in the result Intent; fileUri is kept in a field because onActivityResult reads it
     * later through createBitmap.
     */
    public void captureImage() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
        // No file when the pictures folder cannot be made: the camera is not started.
        if (fileUri == null) {
            MyUtil.showAShortToast(getActivity(), R.string.sorry_image_not_captured);
            return;
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        // start the image capture Intent
        startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes other than these two are ignored.
        switch (requestCode) {
            case CAMERA_CAPTURE_IMAGE_REQUEST_CODE:
                if (resultCode == getActivity().RESULT_OK) {
                    createBitmap();
                }
                else if (resultCode == getActivity().RESULT_CANCELED) {
                    Toast.makeText(getActivity().getApplicationContext(), R.string.user_cancelled_image_capture, Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(getActivity().getApplicationContext(), R.string.sorry_image_not_captured, Toast.LENGTH_SHORT).show();
                }
            break;
            // activacion del bluetooth
            case T4SSGlobalValues.ACTIVATE_BLUETOOTH_REQUEST_CODE:
                // Result of the Bluetooth request: when turned on, the printer configuration
                // dialog opens.
                if (resultCode == getActivity().RESULT_OK) {
                    MyUtil.showThePrinterConfigurationDialog(getActivity());
                } else {
                    MyUtil.showAShortToast(getActivity(), R.string.bluetooth_not_actived);
                }
            break;
        }
    }

    private void createBitmap(){
        try {
            //recodar imagen por falta de memoria
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Same 1/8 scaling as the thumbnail reload in setViewsEvents.
            options.inSampleSize = 8;
            // A missing or undecodable file gives null here, and the NullPointerException then
            // comes from addCapturedImage before it adds anything, so the evidence list stays
            // unchanged.
            Bitmap bitmap = BitmapFactory.decodeFile(fileUri.getPath(), options);
            addCapturedImage(bitmap);
        }
        catch(NullPointerException e){
            e.printStackTrace();
            // No file to read (the screen was recreated) or no image in it: the user is told.
            MyUtil.showAShortToast(getActivity(), R.string.sorry_image_not_captured);
        }
    }

    /**
     * Records a photo in both stores: first an evidence entry with fileUri's path, citation number
     * "0" and the bitmap's generation ID, then the bitmap in the adapter. Because it reads
     * fileUri, the entry always points at the most recent capture path.
     */
    private void addCapturedImage(Bitmap b){
        if(citationInProgress != null) {
            ImagesCitationInfo imagesCitationInfo = new ImagesCitationInfo();
            imagesCitationInfo.setCitationNumber("0");
            imagesCitationInfo.setImagePath(fileUri.getPath());
            imagesCitationInfo.setImageId(b.getGenerationId());
            citationInProgress.getSceneEvidences().add(imagesCitationInfo);
        }

        // Add new image to mAdapter
        mImageAdapter.addImage(b);
    }

    /**
     * Builds a probe entry that holds only the generation ID; List.remove drops the first element
     * equal to it, so the match depends on ImagesCitationInfo equality comparing that ID. The
     * adapter removal runs even when there is no citation.
     */
    private void removeCapturedImage(Bitmap b){
        if(citationInProgress != null) {
            ImagesCitationInfo imagesCitationInfo = new ImagesCitationInfo();
            imagesCitationInfo.setImageId(b.getGenerationId());

            //remover la imagen de la cita en progreso
            citationInProgress.getSceneEvidences().remove(imagesCitationInfo);

        }

        // Remove image from mAdapter
        mImageAdapter.removeImage(b);
    }

    /*
     * Returning image / video
     */
    public Uri getOutputMediaFileUri(int type) {
        File mediaFile = getOutputMediaFile(type);
        return mediaFile == null ? null : Uri.fromFile(mediaFile);
    }

    /*
     * returning image / video
     */
    private static File getOutputMediaFile(int type) {
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), IMAGE_DIRECTORY_NAME);

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // Returns null when the folder cannot be created; getOutputMediaFileUri then gives
            // null too.
            if (!mediaStorageDir.mkdirs()) {
                Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create " + IMAGE_DIRECTORY_NAME + " directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        // Only a path is built here; the file itself is written by the camera app.
        File mediaFile = null;
        if (type == MEDIA_TYPE_IMAGE) {
            // Names follow the IMG_yyyyMMdd_HHmmss.jpg pattern, so two calls within the same
            // second return the same path.
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        }
        else if (type == MEDIA_TYPE_VIDEO) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "VID_" + timeStamp + ".mp4");
        }
        else {
            // Any type other than 1 or 2 yields null.
            return null;
        }

        return mediaFile;
    }

    /**
     * Gives every grid item the same padding on all four sides; the offsets are in pixels.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
            outRect.top = space;
        }
    }

    @Override public void onResume() {
        super.onResume();
        // Whatever the adapter count, the label is the same next_to_additional_comments string.
        mNextBtn.setText((mImageAdapter.getItemCount() > 1) ? getString(R.string.next_to_additional_comments) : getString(R.string.next_to_additional_comments));
    }
}
