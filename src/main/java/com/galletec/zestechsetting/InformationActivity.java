/*
 * Shows a product's warranty record and lets the user activate the warranty when it is not yet
 * active. onCreate reads the product from the launching intent, or from preferences when the
 * intent has none, and then picks the layout: free-text or spinner vehicle fields, and either the
 * activate button or the links to other screens. Activation runs as a chain of callbacks:
 * checkallData validates the form, the activation POST is sent, a status of 1 fetches the SMS
 * brand list, and a confirmation SMS is sent. Each SMS outcome shows a notice and sets the delay,
 * whose finish callback closes that notice and calls activationDone. For a product that is already
 * active, the device id may also be checked once, and the outcome is stored in preferences.
 */
package com.galletec.zestechsetting;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.InflateException;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.galletec.zestechsetting.Esms.brandNameObject;
import com.galletec.zestechsetting.Esms.eSMSFunction;
import com.galletec.zestechsetting.JsonObject.ProductObject;
import com.galletec.zestechsetting.JsonObject.VehicleBrandObject;
import com.galletec.zestechsetting.JsonObject.VehicleObject;
import com.galletec.zestechsetting.base.Delay;
import com.galletec.zestechsetting.base.SharedPreferencesManager;
import com.galletec.zestechsetting.base.ShowAlertDialog;
import com.galletec.zestechsetting.base.ShowWaitingDialog;
import com.galletec.zestechsetting.lochvnetserverconnection.CheckActivation;
import com.galletec.zestechsetting.lochvnetserverconnection.CheckActiveCallback;
import com.galletec.zestechsetting.lochvnetserverconnection.Config;
import com.galletec.zestechsetting.lochvnetserverconnection.Utils;
import com.galletec.zestechsetting.lochvnetserverconnection.serverUrl;
import com.nmd.utility.NetworkService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InformationActivity extends AppCompatActivity {

    private TextView  tvWarrantyPeriod, tilVehicleBrand, tilVehicleModel;
    /**
     * tietWarrantyLeft serves two roles: it is the address input while the product is not
     * activated, and it shows the activation date once the product is.
     */
    private EditText tietProductCode, tietProductModel,tietCustomerName,tietCustomerEmail, tietCustomerPhone,
            tietVehicleBrand,tietVehicleModel,tietLicensePlate,tietWarrantyLeft;
    private String TAG = "InformationActivity:";
    private AutoCompleteTextView ibUpdateVoiceCommand;
    private ImageButton imgbtnWarrantyInfo, imgbtnGuilde, imgbtnztstore, ibActive;
    private ProgressDialog waitDialog;
    private boolean tietVehicleBrandEna = false, tietVehicleModelEna = false;
    /**
     * Minimum lengths shared by the text watchers and checkallData, except the phone, which must
     * be exactly phone_leng characters long.
     */
    private int name_leng = 5, phone_leng = 10, email_leng = 8, licensePlate_leng= 5, address_leng = 5;
    private AppCompatSpinner acsVehicleBrand, acsVehicleModel;
    /**
     * Replaced wholesale by each parsed server reply; checkallData and the brand listener look ids
     * up in these lists by name.
     */
    private ArrayList<VehicleBrandObject> listBrand;
    private ArrayList<VehicleObject> listVehicle;
    /**
     * The spinner contents: a placeholder entry first, then one name per parsed brand or model.
     */
    private ArrayList<String> brandSlection, modelSelection;
    private VehicleBrandObject vehicleBrandObject;
    private VehicleObject vehicleObject;
    private ProductObject productObject;
    private ShowAlertDialog showAlertDialog;
    private ShowWaitingDialog showWaitingDialog;
    private Delay delay;
    private eSMSFunction eSMSFunction;
    private ArrayList<brandNameObject> listSMSbrandName;
    /**
     * Stays 0 until the product id parses as an int; the activation request sends it as
     * "idproduct".
     */
    private int productID = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // If inflation fails, the error is only logged and onCreate carries on into the
            // findViewById calls.
            setContentView(R.layout.activity_information);
        } catch (InflateException e) {
            Log.e(TAG, "onCreate: " + e.getMessage());
        }
        // Final step of activation. When the delay finishes, it closes the notice shown through
        // showWaitingDialog and leaves the screen through activationDone.
        delay = new Delay(this) {
            @Override
            public void delayOnFinish() {
                showWaitingDialog.killDialog();
                activationDone();
            }
        };
        // Shared alert with a no-op OK button, used for form and server errors that keep the user
        // on this screen.
        showAlertDialog = new ShowAlertDialog(this) {
            @Override
            public void okPress() {

            }
        };
        showWaitingDialog = new ShowWaitingDialog(this);
        // Spinner shown while the product loads. It is closed in the preferences fallback branch,
        // on the device-id error, and again after the fields are filled, so a present product
        // always ends with it closed.
        showWaitingDialog.showDialog(ProgressDialog.STYLE_SPINNER);
        // Covers only the activation request; each reply path of the activation and SMS calls
        // dismisses it.
        waitDialog = new ProgressDialog(this);
        // esmsResult handles the reply to getListBrand(). The SMS brand name is picked by list
        // position: entry 2 when the product model name contains "kovar" (any case), otherwise
        // entry 1. Entry 0 is never used. A list too short for that entry counts as an SMS error.
        eSMSFunction = new eSMSFunction(this) {
            @Override
            public void esmsResult(String response) {
                JSONObject jsonRootObject = null;
                try {
                    // No reply (null) fails to parse as a bad reply does.
                    jsonRootObject = new JSONObject(response != null ? response : "");
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A failure here ends the chain at an alert. The delay is not set, so
                    // activationDone is not reached and the screen stays as it is.
                    waitDialog.dismiss();
                    showAlertDialog.showDialogwithOKbutton("Thông Báo:", "Lỗi kết nối server.");
                    return;
                }
                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<brandNameObject>>() {
                }.getType();
                try {
                    // A reply without "ListBrandName" throws here and takes the same
                    // connection-error alert as an unparsable reply.
                    JSONArray jsonArray = jsonRootObject.getJSONArray("ListBrandName");
                    listSMSbrandName = gson.fromJson(jsonArray.toString(), type);
                    if (listSMSbrandName.size() > (tietProductModel.getText().toString().toLowerCase().contains("kovar") ? 2 : 1)) {
                        String brandSMS;
                        if (tietProductModel.getText().toString().toLowerCase().contains("kovar")){
                            brandSMS = listSMSbrandName.get(2).getBrandname();
                        } else {
                            brandSMS = listSMSbrandName.get(1).getBrandname();
                        }
                        // The reply to this send arrives in sendsmsResult below, which finishes
                        // the activation chain.
                        eSMSFunction.sendSMS(tietCustomerPhone.getText().toString(),brandSMS, tietProductCode.getText().toString());
                    } else {
                        waitDialog.dismiss();
                        showWaitingDialog.showDialogedit(ProgressDialog.STYLE_HORIZONTAL,"Thông Báo:", "Đã Kích Hoạt " +
                                "Bảo Hành Thành Công.\nLỗi Hệ Thống SMS (Chúng tôi sẽ gửi lại tin nhắn xác nhận sau).");
                        delay.setDelayTime(2000);
                    }
                } catch (JSONException e) {
                    waitDialog.dismiss();
                    showAlertDialog.showDialogwithOKbutton("Thông Báo:", "Lỗi kết nối server.");
                    e.printStackTrace();
                }
            }

            // By the time this runs the server has already activated the product, so every outcome
            // shows the activation-success notice. Only a CodeResult of "100" leaves out the
            // SMS-error sentence. Each of the three branches dismisses waitDialog and sets the
            // same 2000 delay.
            @Override
            public void sendsmsResult(String response) {
                try {
                    JSONObject jsonRootObject = new JSONObject(response != null ? response : "");
                    String valueCode = Utils.getStringFromJSON(jsonRootObject, "CodeResult");
                    if (valueCode.equals("100")){
                        waitDialog.dismiss();
                        showWaitingDialog.showDialogedit(ProgressDialog.STYLE_HORIZONTAL,"Thông Báo:", "Đã Kích Hoạt " +
                                "Bảo Hành Thành Công.");
                        delay.setDelayTime(2000);
                    } else {
                        waitDialog.dismiss();
                        showWaitingDialog.showDialogedit(ProgressDialog.STYLE_HORIZONTAL,"Thông Báo:", "Đã Kích Hoạt " +
                                "Bảo Hành Thành Công.\nLỗi Hệ Thống SMS (Chúng tôi sẽ gửi lại tin nhắn xác nhận sau).");
                        delay.setDelayTime(2000);
                    }
                } catch (JSONException e) {
                    waitDialog.dismiss();
                    showWaitingDialog.showDialogedit(ProgressDialog.STYLE_HORIZONTAL,"Thông Báo:", "Đã Kích Hoạt " +
                            "Bảo Hành Thành Công.\nLỗi Hệ Thống SMS (Chúng tôi sẽ gửi lại tin nhắn xác nhận sau).");
                    delay.setDelayTime(2000);
                    e.printStackTrace();
                }
            }
        };
        // Empty lists let the spinner listener and checkallData run before any server reply
        // arrives.
        brandSlection = new ArrayList<>();
        modelSelection = new ArrayList<>();
        vehicleBrandObject = new VehicleBrandObject();
        listBrand = new ArrayList<>();
        listVehicle = new ArrayList<>();
        vehicleObject = new VehicleObject();
        listSMSbrandName = new ArrayList<>();
        tietProductCode = findViewById(R.id.tietProductCode);
        tietProductModel = findViewById(R.id.tietProModelName);
        tietVehicleBrand = findViewById(R.id.tietVehicleBrand);
        tietCustomerName = findViewById(R.id.tietCustomerName);
        tietVehicleModel = findViewById(R.id.tietVehicleModelName);
        tietLicensePlate = findViewById(R.id.tietLicensePlate);
        tietCustomerPhone = findViewById(R.id.tietCustomerPhone);
        tietCustomerEmail = findViewById(R.id.tietCustomerEmail);
        tietWarrantyLeft = findViewById(R.id.tietWarrantyLeft);
        tilVehicleBrand = findViewById(R.id.tvVehicleBrand);
        tilVehicleModel = findViewById(R.id.tvVehicleModel);
        acsVehicleBrand = findViewById(R.id.spinVehicleBrand);
        acsVehicleModel = findViewById(R.id.spinVehicleModel);
        tvWarrantyPeriod = findViewById(R.id.tvWarrantyPeriod);
        imgbtnGuilde = findViewById(R.id.imgbtnGuilde);
        // Each of the three navigation buttons opens its screen and finishes this one. Back is
        // blocked below, so these buttons and activationDone are the ways out.
        imgbtnGuilde.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InformationActivity.this, UserGuider.class);
                startActivity(intent);
                finish();
            }
        });
        imgbtnWarrantyInfo = findViewById(R.id.imgbtnWarrantyInfo);
        imgbtnztstore = findViewById(R.id.imgbtnztstore);
        imgbtnztstore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InformationActivity.this, ZTStore.class);
                startActivity(intent);
                finish();
            }
        });
        imgbtnWarrantyInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InformationActivity.this, WarrantyInfromationActivity.class);
                startActivity(intent);
                finish();
            }
        });
        ibActive = findViewById(R.id.btnActive);
        ibActive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A positive result both permits the request and supplies the vehicle id. Zero
                // means the form is incomplete, so only the alert in the else branch is shown.
                int idVehicle = checkallData();
                if (idVehicle > 0) {
                    waitDialog.setTitle("Thông báo");
                    waitDialog.setMessage("Đang xử lý, Vui lòng đợi");
                    waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    waitDialog.show();

                    HashMap postData = new HashMap();
                    postData.put("idproduct", String.valueOf(productID));
                    postData.put("idvehile", String.valueOf(idVehicle));
                    postData.put("name", tietCustomerName.getText().toString());
                    // The "address" value comes from tietWarrantyLeft, whose label is
                    // customer_address whenever the activate button is visible.
                    postData.put("address", tietWarrantyLeft.getText().toString());
                    postData.put("phone", tietCustomerPhone.getText().toString());
                    postData.put("email", tietCustomerEmail.getText().toString());
                    postData.put("licensePlates", tietLicensePlate.getText().toString());

                    Config.mNetwork().post(MyUtil.getHttp() + serverUrl.AutoActive_url, postData,
                            null, new NetworkService.OnGetResult() {
                        @Override
                        public void result(String str) {
                            JSONObject jsonRootObject = null;
                            try {
                                // No reply (null) fails to parse as a bad reply does.
                                jsonRootObject = new JSONObject(str != null ? str : "");

                                int status = Utils.getIntFromJSON(jsonRootObject, "status");
                                String message = Utils.getStringFromJSON(jsonRootObject, "message");
                                // Only status 1 counts as activated. It starts the SMS chain, and
                                // waitDialog stays up until one of the SMS callbacks dismisses it.
                                if (status == 1) {
                                    eSMSFunction.getListBrand();
                                } else {
                                    // Any other status shows the server's own message. OK only
                                    // closes the dialog, and the activate button stays visible for
                                    // another try.
                                    waitDialog.dismiss();
                                    ProgressDialog progressDialog = new ProgressDialog(InformationActivity.this);
                                    progressDialog.setTitle("Thông Báo:");
                                    progressDialog.setMessage(message);
                                    progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    });
                                    progressDialog.show();
                                }
                            } catch (JSONException e) {
                                // Nothing is known to be activated after an unparsable reply,
                                // so OK leaves the activate button for another try.
                                waitDialog.dismiss();
                                ProgressDialog progressDialog = new ProgressDialog(InformationActivity.this);
                                progressDialog.setTitle("Thông Báo:");
                                progressDialog.setMessage("Lỗi kết nối server.");
                                progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        imgbtnWarrantyInfo.setVisibility(View.INVISIBLE);
                                        imgbtnGuilde.setVisibility(View.INVISIBLE);
                                        ibActive.setVisibility(View.VISIBLE);
                                    }
                                });
                                progressDialog.show();
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    showAlertDialog.showDialogwithOKbutton("Chú Ý:", "Bạn Phải " +
                            "Nhập Đầy Đủ Thông Tin \nĐể Kích Hoạt Bảo Hành.");
                }
            }
        });

        // Event change color text of field Name
        tietCustomerName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Red marks a value checkallData would reject, because both use the same
                // threshold: a four-character name stays red and blocks activation.
                if (s.length() < name_leng) {
                    tietCustomerName.setTextColor(Color.RED);
                } else {
                    tietCustomerName.setTextColor(Color.BLACK);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Event change color text of field Phone
        tietCustomerPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The phone must match exactly, so both 9 and 11 characters show red; only 10
                // turns black.
                if (s.length() != phone_leng) {
                    tietCustomerPhone.setTextColor(Color.RED);
                } else {
                    tietCustomerPhone.setTextColor(Color.BLACK);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Event change color text of field Email
        tietCustomerEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Below email_leng (8) the email is red; length is the only check made.
                if (s.length() < email_leng) {
                    tietCustomerEmail.setTextColor(Color.RED);
                } else {
                    tietCustomerEmail.setTextColor(Color.BLACK);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Event change color text of field licence plate
        tietLicensePlate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Red below licensePlate_leng, matching the plate check in checkallData.
                if (s.length() < licensePlate_leng) {
                    tietLicensePlate.setTextColor(Color.RED);
                } else {
                    tietLicensePlate.setTextColor(Color.BLACK);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Event change color text of field address
        tietWarrantyLeft.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Red below address_leng, matching the address check in checkallData.
                if (s.length() < address_leng) {
                    tietWarrantyLeft.setTextColor(Color.RED);
                } else {
                    tietWarrantyLeft.setTextColor(Color.BLACK);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The brand list is requested whether or not the spinners end up visible; the product data
        // read below decides visibility.
        getAllBrand();
        acsVehicleBrand.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Lookup is by the displayed brand name, not by spinner position.
                String brand = acsVehicleBrand.getSelectedItem().toString();
                int idBrand = MyUtil.getIDfromBrand(brand, listBrand);
                // Models are fetched only for a found brand that differs from the last one.
                // Because oldIdBrand starts at 0, the first real brand always loads, and picking
                // the same brand again neither refetches nor clears the model list.
                if (idBrand != 0 && oldIdBrand != idBrand){
                    getListModelFromBrandID(idBrand);
                    oldIdBrand = idBrand;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Get productObject
        productObject = getIntent().getParcelableExtra("PROINFOR");
        if (productObject == null) {
            productObject = SharedPreferencesManager.getInstance(this).getProductObject();
            showWaitingDialog.killDialog();
        }

        if (productObject != null) {
            try {
                // finish() does not stop onCreate, so after a bad id the rest of this method still
                // runs with productID left at 0.
                productID = Integer.parseInt(productObject.getId());
            } catch (Exception e) {
                Log.d(TAG, "PRODUCT ID Not right: " + e.getMessage());
                finish();
            }
            // A brand that is null or shorter than two characters counts as not recorded, and the
            // spinners are shown for choosing one. For example, "" or "A" gives spinners, while
            // "ABC" gives the text fields.
            if (productObject.getVehicleBranch() == null) {
                tietVehicleBrandEna = true;
                tietVehicleBrand.setVisibility(View.GONE);
                acsVehicleBrand.setVisibility(View.VISIBLE);
                tietVehicleModel.setVisibility(View.GONE);
                acsVehicleModel.setVisibility(View.VISIBLE);
            } else {
                if (productObject.getVehicleBranch().length() < 2) {
                    tietVehicleBrandEna = true;
                    tietVehicleBrand.setVisibility(View.GONE);
                    acsVehicleBrand.setVisibility(View.VISIBLE);
                    tietVehicleModel.setVisibility(View.GONE);
                    acsVehicleModel.setVisibility(View.VISIBLE);
                } else {
                    tietVehicleBrand.setVisibility(View.VISIBLE);
                    acsVehicleBrand.setVisibility(View.GONE);
                    tietVehicleModel.setVisibility(View.VISIBLE);
                    acsVehicleModel.setVisibility(View.GONE);
                }
            }
            // The waiting-for-activation date decides the state: null, or at most one character,
            // shows the activate button; anything longer shows the activated layout.
            if (productObject.getDateWaitingforActivation() == null) {
                tvWarrantyPeriod.setText(R.string.customer_address);
                imgbtnztstore.setVisibility(View.INVISIBLE);
                imgbtnWarrantyInfo.setVisibility(View.INVISIBLE);
                imgbtnGuilde.setVisibility(View.INVISIBLE);
                ibActive.setVisibility(View.VISIBLE);
            } else {
                if (productObject.getDateWaitingforActivation().length() > 1) {
                    // The same field now holds the activation date, filled by customsettext below,
                    // so its label changes to warranty_left.
                    tvWarrantyPeriod.setText(R.string.warranty_left);
                    imgbtnWarrantyInfo.setVisibility(View.VISIBLE);
                    imgbtnGuilde.setVisibility(View.VISIBLE);
                    imgbtnztstore.setVisibility(View.VISIBLE);
                    ibActive.setVisibility(View.INVISIBLE);
                    // Saved so that later launches without the intent extra can load this product.
                    SharedPreferencesManager.getInstance(this).setProductObject(productObject);
                    // The device check runs only when an activation date is present and no earlier
                    // check stored true. A stored false lets it run again on the next launch.
                    if (productObject.getDateActive()!=null && !SharedPreferencesManager.getInstance(this).getActivationStatus() && productObject.getDateActive().length() > 1) {
                        CheckActivation checkActivation = new CheckActivation(InformationActivity.this, new CheckActiveCallback() {
                            @Override
                            public void onCheckActive(Boolean isTrue) {
                                Log.i(TAG, "onCheckActive: "+isTrue);
                                ShowAlertDialog dialog = new ShowAlertDialog(InformationActivity.this) {
                                    @Override
                                    public void okPress() {
                                    }
                                };
                                if (isTrue){
                                    dialog.showDialogwithOKbutton(R.string.anoun, R.string.syncDeciveIDDone);
                                }else {
                                    dialog.showDialogwithOKbutton(R.string.anoun, R.string.syncDeciveIDFail);
                                }
                                // This stored value is what the condition above reads, so it
                                // controls whether the check repeats.
                                SharedPreferencesManager.getInstance(InformationActivity.this).setActivationStatus(isTrue);
                            }
                        });

                        //get device ID
                        String deviceID = MyUtil.getMacAddr(InformationActivity.this);
                        if (MyUtil.checkStringNullOrEmpty(deviceID)) {
                            // The product code is appended to the device id as a further query
                            // parameter, so execute receives a single string.
                            checkActivation.execute(deviceID.concat("&productCode=" + productObject.getProductcode()));
                        } else {
                            // When the device-id check returns false, no request is sent; the
                            // spinner is closed here because this path skips the device check.
                            showWaitingDialog.killDialog();
                            new ShowAlertDialog(InformationActivity.this) {
                                @Override
                                public void okPress() {
                                }
                            }.showDialogwithOKbutton(R.string.anoun, R.string.errDeviceID);
                        }
                    }
                } else {
                    tvWarrantyPeriod.setText(R.string.customer_address);
                    ibActive.setVisibility(View.VISIBLE);
                    imgbtnztstore.setVisibility(View.INVISIBLE);
                    imgbtnWarrantyInfo.setVisibility(View.INVISIBLE);
                    imgbtnGuilde.setVisibility(View.INVISIBLE);
                }
            }
            // Runs after the layout choice. Recorded values are filled in and locked, while
            // missing ones stay editable for the user to enter.
            customsettext(tietProductCode,productObject.getProductcode());
            customsettext(tietProductModel,productObject.getProducTypeName());
            customsettext(tietVehicleBrand,productObject.getVehicleBranch());
            customsettext(tietCustomerName,productObject.getNameCustomer());
            customsettext(tietVehicleModel,productObject.getVehicleName());
            customsettext(tietLicensePlate,productObject.getLicensePlatesCustomer());
            customsettext(tietCustomerPhone,productObject.getPhoneCustomer());
            customsettext(tietCustomerEmail,productObject.getEmailCustomer());
            customsettext(tietWarrantyLeft,productObject.getDateActive());
            showWaitingDialog.killDialog();
        }
    }


    /**
     * Values longer than two characters are shown and the field is disabled, so recorded data
     * cannot be edited. Null, empty, or one- to two-character values leave the field enabled and
     * its text unchanged. For example, "AB" stays editable with its old text, while "ABC" is shown
     * and locked.
     */
    void customsettext(EditText tietcommon, String data) {
        if (data != null && data != "") {
            if (data.length() > 2) {
                tietcommon.setText(data);
                tietcommon.setEnabled(false);
            } else {
                tietcommon.setEnabled(true);
            }
        } else {
            tietcommon.setEnabled(true);
        }
    }

    /**
     * Last brand id whose models were requested; 0 means none yet.
     */
    private int oldIdBrand = 0;

    /**
     * On status 1, appends the placeholder and then each brand name in reply order, so two brands
     * give three spinner entries. It is called once from onCreate, and a failed or non-1 reply
     * leaves the spinner without an adapter.
     */
    void getAllBrand() {

        HashMap postData = new HashMap();
        postData.put("accessToken", serverUrl.accessToken);
        Config.mNetwork().post(MyUtil.getHttp() + serverUrl.getVehicleBrand_url, postData,
                null, new NetworkService.OnGetResult() {
            @Override
            public void result(String str) {
                Log.d(TAG, "getBrand:: " + str);
                try {
                    JSONObject obj = new JSONObject(str != null ? str : "");
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<VehicleBrandObject>>() {
                    }.getType();
                    int josonStatus = Utils.getIntFromJSON(obj, "status");
                    if (josonStatus == 1) {
                        JSONArray jsonArray = obj.getJSONArray("data");
                        listBrand = gson.fromJson(jsonArray.toString(), type);
                        brandSlection.add("-Chọn Hãng Xe-");
                        for (int i=0;i<listBrand.size();i++){
                            brandSlection.add(listBrand.get(i).getBrandName());
                        }
                        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(InformationActivity.this,
                                R.layout.support_simple_spinner_dropdown_item, brandSlection);
                        acsVehicleBrand.setAdapter(arrayAdapter);
                        Log.d(TAG, "result: ListBrandOK");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    void getListModelFromBrandID(int brandID) {
        //// get List vehicle base on BrandID
        // prepare data

        modelSelection.clear();
        listVehicle.clear();
        HashMap postData = new HashMap();
        postData.put("accessToken", serverUrl.accessToken);
        // Same endpoint as the brand list; the "func" and "brandID" entries select the model query
        // for one brand.
        postData.put("func", serverUrl.GetModelFunc);
        postData.put("brandID", String.valueOf(brandID));
        // Send request
        Config.mNetwork().post(MyUtil.getHttp()+serverUrl.getVehicleBrand_url, postData,
                null, new NetworkService.OnGetResult() {
                    @Override
                    public void result(String str) {
                        Log.d(TAG,"getListModelFromBrandID:: "+str);
                        try {
                            JSONObject obj = new JSONObject(str != null ? str : "");

                            int josonStatus = Utils.getIntFromJSON(obj, "status");
                            if (josonStatus == 1) {
                                Gson gson = new Gson();
                                Type type = new TypeToken<ArrayList<VehicleObject>>() {
                                }.getType();
                                JSONArray jsonArray = obj.getJSONArray("data");
                                // listVehicle is replaced by the parsed list, so the loop bound
                                // jsonArray.length() equals its size.
                                listVehicle = gson.fromJson(jsonArray.toString(), type);
                                modelSelection.add("-Chon Loai Xe-");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    modelSelection.add(listVehicle.get(i).getModel());
                                }
                                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(InformationActivity.this,
                                        R.layout.support_simple_spinner_dropdown_item, modelSelection);
                                acsVehicleModel.setAdapter(arrayAdapter);
                                Log.d(TAG, "result: List Vehicle Model OK");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    int checkallData() {
        // A null selection means the model spinner has no entries yet, for example when no brand
        // was chosen or the model reply failed.
        if (acsVehicleModel.getSelectedItem() == null) {
            return 0;
        }
        // The caller sends this id as "idvehile".
        int idVehicle = MyUtil.getIDVehicle(acsVehicleBrand.getSelectedItem().toString(), acsVehicleModel.getSelectedItem().toString(), listVehicle);
        // Zero means no vehicle matched. All five fields must also meet the same thresholds the
        // text watchers colour by: for example, a 10-character phone passes, while an 11-character
        // one returns 0.
        if (idVehicle != 0 && tietCustomerEmail.getText().length() >= email_leng &&
                tietCustomerName.getText().length() >= name_leng &&
                tietCustomerPhone.getText().length() == phone_leng &&
                tietLicensePlate.getText().length() >= licensePlate_leng &&
                tietWarrantyLeft.getText().length() >= address_leng) {

            return idVehicle;
        } else {
            return 0;
        }
    }


    /**
     * Switches the buttons to the activated state, then opens MainActivity with the product code
     * as the "STATUS" extra and finishes this screen.
     */
    private void activationDone() {
        imgbtnWarrantyInfo.setVisibility(View.VISIBLE);
        imgbtnGuilde.setVisibility(View.VISIBLE);
        imgbtnztstore.setVisibility(View.VISIBLE);
        ibActive.setVisibility(View.INVISIBLE);
        Intent intent = new Intent(InformationActivity.this, MainActivity.class);
        intent.putExtra("STATUS", tietProductCode.getText().toString());
        startActivity(intent);
        finish();
    }

    /**
     * No super call is made, so the back key does nothing; leaving goes through the buttons or
     * activationDone.
     */
    @Override
    public void onBackPressed() {
        // Do not allow return
    }
}
