/*
 * Static helpers: package presence checks, Base64 text encoding, ID lookups in vehicle lists,
 * string emptiness tests, and a device identifier. getMacAddr builds the identifier. It uses the
 * CPU serial when the device name matches ZT360 and a reflected system property on Android 11 and
 * later. Otherwise it uses the wlan0 MAC, falling back to the IMEI. No mutable state is held.
 */
package com.galletec.zestechsetting;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.galletec.zestechsetting.JsonObject.VehicleBrandObject;
import com.galletec.zestechsetting.JsonObject.VehicleObject;
import com.galletec.zestechsetting.base.BaseActivity;
import com.galletec.zestechsetting.base.ReflectUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class MyUtil {
    private static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 0;
    /**
     * Returns false only when PackageManager throws NameNotFoundException for the package. Flags 0
     * request no extra data.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Uses the bytes in the platform default charset. Base64.DEFAULT wraps long output and ends it
     * with a newline, so ec("abc") gives "YWJj\n".
     */
    public static String ec(String str){
        byte[] bytesEncoded = Base64.encode(str.getBytes(), Base64.DEFAULT);
        return new String(bytesEncoded);
    }

    /**
     * Reverses ec. DEFAULT decoding skips the line breaks ec adds, and input that is not valid
     * Base64 throws IllegalArgumentException.
     */
    public static String dc(String inputBase64){
        byte[] valueDecoded = Base64.decode(inputBase64, Base64.DEFAULT);
        return new String(valueDecoded);
    }

    public static final String e = "enRlY2gudm4uZGV2QGdtYWlsLmNvbQ==", ee = "enRlY2gucmVhbHRpbWVkYkBnbWFpbC5jb20=", p ="MTIzNDU2";

    //Get ID vehicle's brand
    public static int getIDfromBrand(String brand, List<VehicleBrandObject> brandObjectList){
        // A linear scan that returns the id of the first entry whose brand name equals brand. A
        // null list or no match gives 0, and brand must be non-null once the list has entries.
        if(brandObjectList == null)
            return 0;
        for (int i = 0; i < brandObjectList.size(); i++) {
            if(brand.equals(brandObjectList.get(i).getBrandName())){
                return brandObjectList.get(i).getId();
            }
        }
        return 0;
    }

    //Get ID Vehicle
    public static int getIDVehicle(String branch, String module, List<VehicleObject> branch_moduleObjects){
        // The branch name and the model must both match the same entry. The first such entry wins,
        // and a null list or no match gives 0.
        if(branch_moduleObjects == null)
            return 0;
        for (int i = 0; i < branch_moduleObjects.size(); i++) {
            if(branch.equals(branch_moduleObjects.get(i).getBranchName())){
                if(module.equals(branch_moduleObjects.get(i).getModel())){
                    return branch_moduleObjects.get(i).getId();
                }
            }
        }
        return 0;
    }

    /**
     * True only for a non-null, non-empty string: null and "" give false, while " " gives true.
     */
    public static boolean isStringNull(String ins){
        if(ins == null)
            return false;
        else {
            return (ins.length() == 0) ? false : true;
        }
    }

    /**
     * Chooses which of two system properties to return by the value of a third. Whatever
     * reflectGet returns is passed on.
     */
    public static String getUUID() {
        if ("sd_msm808".equals(reflectGet("sys.suding.reverse.custom"))) {
            return reflectGet("sys.usb.apple.serialnumber");
        }
        return reflectGet("persist.suding.rcarplay.deviceid");
    }

    /**
     * Calls the hidden android.os.SystemProperties.get(String) through ReflectUtil.invokeStatic.
     * "" is returned only when that class cannot be loaded.
     */
    public static  String reflectGet(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Object invoke = ReflectUtil.invokeStatic(c, "get", new Class[]{String.class},
                    new Object[]{key});
            return invoke.toString();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 2 * 1024 * 1024 = 2,097,152 bytes.
     */
    public static final long MIN_APK_FILE_SIZE = 2 * 1024 * 1024; // bytes
    /**
     * The startsWith check is case-sensitive. With manufacturer "vendor", model "vendor tab" gives
     * "Vendor Tab", while model "Tab 8" gives "Vendor Tab 8".
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    //Capitalize methods
    private static String capitalize(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        char[] arr = str.toCharArray();
        boolean capitalizeNext = true;
        StringBuilder phrase = new StringBuilder();
        // Upper-cases the first letter at the start and after whitespace, and leaves the other
        // letters as they are. Non-letters do not clear the flag, so "hello 2nd" becomes "Hello
        // 2Nd".
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase.append(c);
        }
        return phrase.toString();
    }

    //Get device serial for ZT360
    public static String GetCpuSerial() {
        BufferedReader br = null;
        String cpuhardware = null;

        try {
            try {
                // Reads only the first line and strips non-printable characters. A missing or
                // empty file throws here; the error is logged and cpuhardware stays null.
                br = new BufferedReader(new FileReader("/sys/firmware/devicetree/base/serial-number"));
                cpuhardware = br.readLine().replaceAll("[^\\p{Print}]", "");

            } catch (Exception e) {
                Log.e(BaseActivity.TAG, "GetCpuSerial fail"+ e.getMessage());
            }
            finally {
                // Runs on success and on failure, so the "OK" log does not mean a serial was read.
                // Only an exception from close reaches the outer catch, which returns null.
                if (br != null) {
                    br.close();
                }
                Log.d(BaseActivity.TAG, "GetCpuSerial OK");
            }
        } catch (Exception e) {
            Log.e(BaseActivity.TAG, "GetCpuSerial" + e.getMessage());
            return null;
        }
        return cpuhardware;
    }
    //get mac addr
    public static String getMacAddr(Context ctxss) {
        //For ZT360
        if(getDeviceName().equals(ctxss.getString(R.string.ZT360))){
            // Applies when getDeviceName() equals the ZT360 string resource exactly. A null serial
            // is returned as it is.
            return GetCpuSerial();
        }else {
            //Android 11 + use another method
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                return getUUID();
            }else {
                try {
                    List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
                    for (NetworkInterface nif : all) {
                        // Only the interface named wlan0, in any letter case, is used. Without
                        // one, the loop ends and loadIMEI runs.
                        if (!nif.getName().equalsIgnoreCase("wlan0"))
                            continue;

                        byte[] macBytes = nif.getHardwareAddress();
                        if (macBytes == null)
                            return loadIMEI(ctxss);
                        else {
                            StringBuilder res1 = new StringBuilder();
                            for (byte b : macBytes) {
                                // Each byte becomes two upper-case hex digits and a colon.
                                // Formatter prints negative bytes as unsigned, so bytes 02 00 00
                                // 1A BC 01 give "02:00:00:1A:BC:01" once the trailing colon is
                                // removed.
                                res1.append(String.format("%02X:", b));
                            }

                            if (res1.length() > 0) {
                                res1.deleteCharAt(res1.length() - 1);
                            }
                            Log.i(BaseActivity.TAG, "getMacAddr: " + res1.toString());
                            return res1.toString();
                        }
                    }
                } catch (Exception ex) {
                    Log.e(BaseActivity.TAG, "getMacAddr: " + ex.getMessage());
                }
                return loadIMEI(ctxss);
            }
        }
    }

    //Get IMEI
    public static String loadIMEI(Context ctxss) {
        // Check if the READ_PHONE_STATE permission is already available.
        if (ActivityCompat.checkSelfPermission(ctxss, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            // READ_PHONE_STATE permission has not been granted.
            return "";
        }
        else {
            // Without READ_PHONE_STATE the result is "" instead of an exception. An exception from
            // the telephony call, such as a SecurityException, is logged and also gives "".
            String ret = "";
            try {
                TelephonyManager telephonyManager = (TelephonyManager) ctxss.getSystemService(Context.TELEPHONY_SERVICE);

                // Android O (API 26) and later use getImei; earlier levels use getDeviceId.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    ret = telephonyManager.getImei();
                }else {
                    ret = telephonyManager.getDeviceId();
                }
            } catch (Exception ex) {
                Log.e(BaseActivity.TAG, "loadIMEI: " + ex.getMessage());
                ret = "";
            }
            return  ret;
        }
    }

    //get HTTPS
    public static String getHttp(){
        // https on every API level, so no request travels in cleartext.
        return "https://";
    }

    /**
     * Gives the same result as isStringNull: true only for a non-null, non-empty string.
     */
    public static boolean checkStringNullOrEmpty(String sss){
        if(sss == null){
            return false;
        }else {
            return !sss.isEmpty();
        }
    }
}
