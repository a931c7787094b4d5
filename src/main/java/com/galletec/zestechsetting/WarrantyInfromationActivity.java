/*
 * Shows the installing agency's details for the stored product and lets the user send one text
 * review of that agency. On create it reads the product and any cached review from
 * SharedPreferencesManager, and if there is no product the screen closes at once. A cached review
 * is shown read-only. Otherwise a GETREVIEW post asks the server for an existing review, and the
 * update button stays usable only when none comes back. Pressing update posts an INSERT, and on
 * success it caches the text and locks the field, so later visits skip the server. Three other
 * buttons each open another screen and close this one.
 */
package com.galletec.zestechsetting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galletec.zestechsetting.JsonObject.ProductObject;
import com.galletec.zestechsetting.base.Delay;
import com.galletec.zestechsetting.base.SharedPreferencesManager;
import com.galletec.zestechsetting.base.ShowAlertDialog;
import com.galletec.zestechsetting.base.ShowWaitingDialog;
import com.galletec.zestechsetting.lochvnetserverconnection.Config;
import com.galletec.zestechsetting.lochvnetserverconnection.Utils;
import com.galletec.zestechsetting.lochvnetserverconnection.serverUrl;
import com.nmd.utility.NetworkService;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WarrantyInfromationActivity extends AppCompatActivity {
    private TextView inputFeedback, inputInstallAgency, inputInstallAddress, tvInstallPhone;
    private ImageButton btnCustomerInfor, btnUserGuide, btnZTStore, btnUpdate;
    private ShowAlertDialog showAlertDialog;
    private ShowWaitingDialog showWaitingDialog;
    /**
     * Timer whose finish callback closes the waiting dialog; the success path arms it for 2000 ms
     * so the confirmation closes by itself.
     */
    private Delay delay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warranty_info);
        ProductObject productObject = SharedPreferencesManager.getInstance(this).getProductObject();
        String feedback = SharedPreferencesManager.getInstance(this).getAgentServiceReview();

        // Built before showWaitingDialog is assigned, so the callback null-checks it; by the time
        // any timer is set from a server reply, the dialog exists.
        delay = new Delay(this) {
            @Override
            public void delayOnFinish() {
                if (showWaitingDialog != null) {
                    showWaitingDialog.killDialog();
                }
            }
        };

        showWaitingDialog = new ShowWaitingDialog(this);
        // okPress is left empty, so pressing OK on any alert from this screen triggers no extra
        // action.
        showAlertDialog = new ShowAlertDialog(this) {
            @Override
            public void okPress() {

            }
        };
        // Placed after the dialogs are built but before any view lookup, so everything below can
        // use productObject without null checks; return stops the rest of setup after finish.
        if (productObject == null) {
            finish();
            return;
        }

        btnUpdate = findViewById(R.id.btnUpdate);
        inputInstallAgency = findViewById(R.id.tvInstallAgency);
        inputInstallAddress = findViewById(R.id.tvInstallAddress);
        tvInstallPhone = findViewById(R.id.tvInstallPhone);
        inputFeedback = findViewById(R.id.inputFeedback);
        // Any non-null cached value counts as a review already sent or fetched, including an empty
        // string. Hiding the button and disabling the field keeps a second review from being
        // posted.
        if (feedback != null) {
            btnUpdate.setVisibility(View.INVISIBLE);
            inputFeedback.setText(feedback);
            inputFeedback.setEnabled(false);
        } else {
            // The server lookup runs only when both IDs exist; otherwise the field and button keep
            // whatever state the layout gives them.
            if (productObject.getAgencyID() != null && productObject.getIdCustomer() != null) {
                HashMap<String, String> receiveDataHashMap = new HashMap<>();
                receiveDataHashMap.put("accessToken", serverUrl.ACCESSTOKEN);
                receiveDataHashMap.put("typeFunc", "GETREVIEW");
                receiveDataHashMap.put("id_agent", productObject.getAgencyID());
                receiveDataHashMap.put("id_employee", productObject.getIdCustomer());
                Config.mNetwork().post(MyUtil.getHttp() + serverUrl.InsertReview, receiveDataHashMap, null, new NetworkService.OnGetResult() {
                    @Override
                    public void result(String s) {
                        // A null reply, an unparsable body or a status other than 1 all lead to
                        // the same result: the field is enabled and the button is shown so the
                        // user can write a review.
                        if (s != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                // Status 1 means the server already holds a review for this agent
                                // and customer. It is shown, locked and cached, so the next visit
                                // takes the cached branch above without a request.
                                if (Utils.getIntFromJSON(jsonObject, "status") == 1) {
                                    inputFeedback.setText(Utils.getStringFromJSON(jsonObject, "review"));
                                    inputFeedback.setEnabled(false);
                                    btnUpdate.setVisibility(View.INVISIBLE);
                                    SharedPreferencesManager.getInstance(WarrantyInfromationActivity.this).setAgentServiceReview(Utils.getStringFromJSON(jsonObject, "review"));
                                } else {
                                    inputFeedback.setEnabled(true);
                                    btnUpdate.setVisibility(View.VISIBLE);
                                }
                            } catch (JSONException e) {
                                inputFeedback.setEnabled(true);
                                btnUpdate.setVisibility(View.VISIBLE);
                                e.printStackTrace();
                            }
                        } else {
                            inputFeedback.setEnabled(true);
                            btnUpdate.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }


        // Each agency field is set only when its value is non-null, so a missing value leaves the
        // layout's own text in place.
        if (productObject.getAgency() != null) {
            inputInstallAgency.setText(productObject.getAgency());
        }
        if (productObject.getAgencyPhone() != null) {
            tvInstallPhone.setText(productObject.getAgencyPhone());
        }
        if (productObject.getAgencyAddress() != null) {
            inputInstallAddress.setText(productObject.getAgencyAddress());
        }
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The IDs are checked again at click time because the GETREVIEW lookup was skipped
                // when either was null, yet the button can still be visible from the layout.
                if  (inputFeedback.getText() != null && productObject.getAgencyID() != null && productObject.getIdCustomer() != null)
                {
                    // The length must be greater than 20, so a review of exactly 20 characters is
                    // rejected and one of 21 is sent.
                    if (inputFeedback.getText().length() > 20) {
                        HashMap<String, String> receiveDataHashMap = new HashMap<>();
                        receiveDataHashMap.put("accessToken", serverUrl.ACCESSTOKEN);
                        receiveDataHashMap.put("typeFunc", "INSERT");
                        receiveDataHashMap.put("id_agent", productObject.getAgencyID());
                        receiveDataHashMap.put("id_employee", productObject.getIdCustomer());
                        receiveDataHashMap.put("review", inputFeedback.getText().toString());

                        // Uses the same endpoint as the lookup, but with typeFunc INSERT and the
                        // review text added.
                        Config.mNetwork().post(MyUtil.getHttp() + serverUrl.InsertReview, receiveDataHashMap, null, new NetworkService.OnGetResult() {
                            @Override
                            public void result(String s) {
                                // A null reply shows no dialog and leaves the field and button as
                                // they were, so the user can press again.
                                if (s != null) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(s);
                                        if (Utils.getIntFromJSON(jsonObject, "status") == 1) {
                                            // Caches the field's text as read when the reply
                                            // arrives, and from then on onCreate takes the
                                            // read-only branch.
                                            SharedPreferencesManager.getInstance(WarrantyInfromationActivity.this).setAgentServiceReview(inputFeedback.getText().toString());
                                            inputFeedback.setEnabled(false);
                                            // This dialog stays open until the 2000 ms timer set
                                            // below ends and delayOnFinish kills it.
                                            showWaitingDialog.showDialogedit(ProgressDialog.STYLE_HORIZONTAL,"Thông Báo","Chúc mừng, Bạn đã gửi phản hồi thành công!");
                                            btnUpdate.setVisibility(View.INVISIBLE);
                                            delay.setDelayTime(2000);
                                        } else {
                                            showAlertDialog.showDialogwithOKbutton("Thông Báo","Rất Tiệc, Bạn gửi phản hồi thất bại.\n Vui Lòng thử lại sau!");
                                        }
                                    } catch (JSONException e) {
                                        showAlertDialog.showDialogwithOKbutton("Thông Báo","Rất Tiệc, Bạn gửi phản hồi thất bại.\n Vui Lòng thử lại sau!");
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    } else {
                        showAlertDialog.showDialogwithOKbutton("Thông Báo","Nhận xét của bạn phải lớn hơn 20 ký tự");
                    }
                } else {
                    showAlertDialog.showDialogwithOKbutton("Thông Báo","Thiếu thông tin, vui lòng kiểm tra lại.");
                }
            }
        });
        // The navigation buttons are wired after the review logic. Each one starts its screen and
        // then calls finish, so pressing back there does not return here.
        btnCustomerInfor = findViewById(R.id.btnCustomerInfro);
        btnUserGuide = findViewById(R.id.btnUserGuide);
        btnZTStore = findViewById(R.id.btnZTStore);

        btnCustomerInfor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent customerInfor = new Intent(WarrantyInfromationActivity.this, InformationActivity.class);
                startActivity(customerInfor);
                finish();
            }
        });

        btnUserGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent userGuider = new Intent(WarrantyInfromationActivity.this, UserGuider.class);
                startActivity(userGuider);
                finish();
            }
        });
        btnZTStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ZTStore = new Intent(WarrantyInfromationActivity.this, ZTStore.class);
                startActivity(ZTStore);
                finish();
            }
        });

    }
}
