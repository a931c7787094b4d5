/*
 * Shows the stored customer, vehicle and warranty details and offers links to three other screens
 * and three guide videos. onCreate reads the ProductObject from SharedPreferencesManager and wires
 * the navigation buttons. It then fills the text views from whichever fields are present and wires
 * the video views to watchYoutubeVideo. Each navigation tap starts its target activity and closes
 * this one. A video tap opens the YouTube app, or the web watch page if no app handles the first
 * intent.
 */
package com.galletec.zestechsetting;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galletec.zestechsetting.JsonObject.ProductObject;
import com.galletec.zestechsetting.base.SharedPreferencesManager;

public class UserGuider extends AppCompatActivity {
    private ImageButton btnCustomerInfro, btnWarrantyInfo, btnZTStore;
    private TextView tvCustomerName, tvLicensePlate, tvCarInformation, tvWarrantyLeft;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_guide);

        ProductObject productObject = SharedPreferencesManager.getInstance(UserGuider.this).getProductObject();
        // finish() only asks for the activity to close. onCreate keeps running, so the setup below
        // still happens.
        if (productObject == null) {
            finish();
        }

        //init button
        btnCustomerInfro = findViewById(R.id.btnCustomerInfro);
        btnWarrantyInfo = findViewById(R.id.btnWarrantyInfo);
        btnZTStore = findViewById(R.id.btnZTStore);

        // Each navigation button finishes this activity after starting its target, so pressing
        // Back in the target does not return here.
        btnCustomerInfro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent info = new Intent(UserGuider.this, InformationActivity.class);
                startActivity(info);
                finish();
            }
        });

        btnWarrantyInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent infoActivity = new Intent(UserGuider.this, WarrantyInfromationActivity.class);
                startActivity(infoActivity);
                finish();
            }
        });

        btnZTStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ztstore = new Intent(UserGuider.this, ZTStore.class);
                startActivity(ztstore);
                finish();
            }
        });

        //init textview
        tvCustomerName = findViewById(R.id.tvCustomerName);
        tvLicensePlate = findViewById(R.id.tvLicensePlate);
        tvCarInformation = findViewById(R.id.tvCarInformation);
        tvWarrantyLeft = findViewById(R.id.tvWarrantyLeft);


        //get information
        try {
            // Each text view is filled only when every field it needs is non-null, for example as
            // "name | phone". An exception from any read, including one caused by a null
            // productObject, is caught below and leaves the remaining views as laid out.
            if(productObject.getNameCustomer() != null && productObject.getPhoneCustomer() != null){
                String customer = productObject.getNameCustomer() + " | " + productObject.getPhoneCustomer();
                tvCustomerName.setText(customer);
            }

            if(productObject.getLicensePlatesCustomer() != null){
                String licensePlate = productObject.getLicensePlatesCustomer();
                tvLicensePlate.setText(licensePlate);
            }

            if(productObject.getVehicleBranch() != null && productObject.getVehicleName() != null){
                String carInfro = productObject.getVehicleBranch() + " | " + productObject.getVehicleName();
                tvCarInformation.setText(carInfro);
            }

            if(productObject.getDateActive() != null ){
                // The activation date is appended directly after the warranty_left string, with no
                // separator added.
                String dateExpire = getString(R.string.warranty_left) + productObject.getDateActive();
                tvWarrantyLeft.setText(dateExpire);
            }

        }catch (Exception ex){
            Log.d("UserGuide", "onCreate: "+ ex.getMessage());
        }

        vMapInstallGuide = findViewById(R.id.vMapInstall);
        vUnZip = findViewById(R.id.vUnZip);
        vUpdateScreen = findViewById(R.id.vUpdateScreen);

        vMapInstallGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                watchYoutubeVideo(UserGuider.this, YOUTUBE_ID_MapInstallGuidle);
            }
        });

        vUnZip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                watchYoutubeVideo(UserGuider.this, YOUTUBE_ID_MapDownloadAndExtract);
            }
        });

        vUpdateScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                watchYoutubeVideo(UserGuider.this, YOUTUBE_ID_DVDUpdate);
            }
        });

    }

    /**
     * Tries the vnd.youtube: URI first, and only ActivityNotFoundException switches to the http
     * watch page. If nothing handles that either, the second startActivity throws to the caller.
     */
    public static void watchYoutubeVideo( Context context, String id){
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
        Intent webIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.youtube.com/watch?v=" + id));
        try {
            context.startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            context.startActivity(webIntent);
        }
    }

    /**
     * Declared here but assigned in onCreate, after the text views.
     */
    private View vMapInstallGuide, vUnZip, vUpdateScreen;
    /**
     * Video IDs appended to both URIs that watchYoutubeVideo builds.
     */
    private static String YOUTUBE_ID_MapInstallGuidle = "N024S2gBkuc";
    private static String YOUTUBE_ID_DVDUpdate = "7rtxdEKpGIw";
    private static String YOUTUBE_ID_MapDownloadAndExtract  = "eTbuCA55wdc";
}
