/*
 * Builds a snapshot of the device and environment for the SDK: network type, default language,
 * locale and time zone, screen size in dips, model, OS version, SIM operator code, primary CPU ABI
 * and its bitness. The static create method reads every value from Android services and system
 * properties once, then passes them to the constructor, which stores them in final fields. The
 * resulting object never changes, so callers must call create again to pick up a network or locale
 * change.
 */
package com.socdm.d.adgeneration;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.socdm.d.adgeneration.utils.DisplayUtils;

import java.util.Arrays;
import java.util.Locale;
import java.util.TimeZone;

final class Device {

    final String connectionType;
    final String language;
    final String locale;
    final String timeZoneId;
    final int screenWidth;
    final int screenHeight;
    final String model;
    final String os;
    final String osVersion;
    final String simOperator;
    final String cpuAbi;
    final int bitness;

    /**
     * Needs a Context that can supply the connectivity and telephony system services; each value
     * reflects the state at the moment of the call.
     */
    static Device create(Context context) {
        // Stays empty when there is no active network, or when its type is neither mobile nor
        // Wi-Fi.
        String connectionType = "";
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            switch (activeNetworkInfo.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    connectionType = "carrier";
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    connectionType = "wifi";
                    break;
            }
        }
        String language = Locale.getDefault().getLanguage();
        String locale = Locale.getDefault().toString();
        String timeZoneId = TimeZone.getDefault().getID();
        // The raw screen size is converted to dips, so the width and height do not depend on pixel
        // density.
        DisplayUtils.Size screenSize = DisplayUtils.getScreenSize(context);
        int screenWidth = DisplayUtils.getDip(context.getResources(), screenSize.getWidth());
        int screenHeight = DisplayUtils.getDip(context.getResources(), screenSize.getHeight());
        String model = Build.MODEL;
        String osVersion = String.valueOf(Build.VERSION.RELEASE);
        // MCC と MNC の間にハイフンを入れる
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The operator code starts with the three-digit MCC, so the hyphen goes at index 3; for
        // example "12345" becomes "123-45". An empty code is kept as it is.
        String simOperator = telephonyManager.getSimOperator();
        if (!simOperator.isEmpty()) {
            StringBuilder simOperatorStringBuilder = new StringBuilder();
            simOperatorStringBuilder.append(simOperator);
            simOperatorStringBuilder.insert(3, "-");
            simOperator = simOperatorStringBuilder.toString();
        }

        String cpuAbi;
        // The first entry of SUPPORTED_ABIS is the ABI the system prefers for this device.
        if (Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0) {
            cpuAbi = Build.SUPPORTED_ABIS[0];
        } else {
            // noinspection deprecation ABIを取得できなかった場合はCPU_ABIを使う
            cpuAbi = Build.CPU_ABI;
        }

        int bitness;
        // The bitness is 64 only when the chosen ABI is also listed in SUPPORTED_64_BIT_ABIS; any
        // other ABI, including the fallback CPU_ABI value, counts as 32.
        if (Arrays.asList(Build.SUPPORTED_64_BIT_ABIS).contains(cpuAbi)) {
            bitness = 64;
        } else {
            bitness = 32;
        }

        return new Device(
                connectionType,
                language,
                locale,
                timeZoneId,
                screenWidth,
                screenHeight,
                model,
                osVersion,
                simOperator,
                cpuAbi,
                bitness);
    }

    Device(String connectionType,
           String language,
           String locale,
           String timeZoneId,
           int screenWidth,
           int screenHeight,
           String model,
           String osVersion,
           String simOperator,
           String cpuAbi,
           int bitness) {

        this.connectionType = connectionType;
        this.language = language;
        this.locale = locale;
        this.timeZoneId = timeZoneId;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.model = model;
        // The OS name is not a constructor parameter and is always set to "Android".
        this.os = "Android";
        this.osVersion = osVersion;
        this.simOperator = simOperator;
        this.cpuAbi = cpuAbi;
        this.bitness = bitness;
    }
}
