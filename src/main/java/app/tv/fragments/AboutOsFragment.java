/*
 * Fills a TV about-device screen with build, language, network and CPU details. onAttach keeps the
 * Context that onViewCreated later hands to ConnectivityStatus.from, so the view must be built
 * after attach, as the normal fragment order does. getCpuInfo supplies text that onViewCreated
 * scans line by line for vendor_id and model name entries. Entries it cannot find are shown as the
 * unknown string.
 */
package app.tv.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.listeners.ClickDispatcher;
import app.utils.ConnectivityStatus;
import app.video.decode.HardwareInfo;
import com.velratra.streaming.R;

import java.util.Locale;

public class AboutOsFragment extends Fragment {
    public Context context;
    public FragmentNavigator systemInfo;

    /**
     * Appends Build.CPU_ABI straight after the HardwareInfo text with no separator, so the ABI
     * joins the text's last line unless that text ends in a newline. If reading throws, only the
     * ABI is returned.
     */
    public static String getCpuInfo() {
        String cpuInfo;
        try {
            cpuInfo = HardwareInfo.readCpuInfo();
        } catch (Exception e) {
            // String.valueOf turns a null ABI into the text "null", so this path never returns
            // null.
            return String.valueOf(Build.CPU_ABI);
        }
        return cpuInfo + Build.CPU_ABI;
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tv_fragment_about_os, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        String OS_INFO;

        ImageButton backButton = view.findViewById(R.id.ib_os_back);
        backButton.setOnClickListener(new ClickDispatcher(3, this));
        backButton.requestFocus();
        // getDisplayLanguage gives the language's name in the default locale rather than a code;
        // that name fills the region field.
        String langCode = Locale.getDefault().getDisplayLanguage();
        ConnectivityStatus connectivityStatus = ConnectivityStatus.from(context);
        String network = connectivityStatus.getType();
        String OS_MODEL = Build.MODEL;
        OS_INFO = "Android " + Build.VERSION.SDK_INT;
        String OS_INFO_VERSION = Build.DEVICE;
        // An empty string means no entry was found; the final format swaps it for the unknown
        // string.
        String vendorId = ""; //vendor_id
        String model = ""; // model name
        try {
            String cpuInfo = getCpuInfo();
            // Single-line text, such as the ABI-only fallback, skips parsing, so both CPU fields
            // stay unknown.
            if (cpuInfo.contains("\n")) {
                String lines[] = cpuInfo.split("\n");
                for (String line : lines) {
                    if (line.contains("vendor_id")) {
                        // The value is everything after the first colon, leading space included;
                        // "vendor_id : X" gives " X". A line with no colon, or one starting with
                        // it, is skipped. Later matches overwrite earlier ones, so a listing with
                        // one block per core keeps the last block's values.
                        int index = line.indexOf(":");
                        if (index > 0) {
                            vendorId = line.substring(index + 1);
                        }
                    } else if (line.contains("model name")) {
                        int index = line.indexOf(":");
                        if (index > 0) {
                            model = line.substring(index + 1);
                        }
                    }
                }
            }
        } catch (Exception ignore) {
        }
        TextView infoView = view.findViewById(R.id.tv_os_version);
        infoView.setText(OS_INFO_VERSION);

        infoView = view.findViewById(R.id.tv_os_model);
        infoView.setText(OS_MODEL);

        infoView = view.findViewById(R.id.tv_os_firmware);
        // The firmware label is fixed text and is not read from the device.
        infoView.setText("tv.1.2.45");

        infoView = view.findViewById(R.id.tv_os_info);
        infoView.setText(OS_INFO);

        infoView = view.findViewById(R.id.tv_os_region);
        infoView.setText(langCode);

        infoView = view.findViewById(R.id.tv_os_network);
        infoView.setText(network);

        infoView = view.findViewById(R.id.tv_os_cpu);
        // Two lines, vendor above model, each replaced separately by the unknown string when
        // empty.
        infoView.setText(String.format("%s\n%s",
                vendorId.equalsIgnoreCase("") ? getString(R.string.unknown) : vendorId,
                model.equalsIgnoreCase("") ? getString(R.string.unknown) : model));
    }
}
