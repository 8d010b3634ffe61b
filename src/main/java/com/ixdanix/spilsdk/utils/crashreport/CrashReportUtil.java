/*
 * An ACRA report sender that sends each crash report into the SDK's own event tracking. The report
 * becomes a "crashReport" event whose "report" custom data holds the report's string form.
 */
package com.ixdanix.spilsdk.utils.crashreport;

import android.content.Context;

import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.events.Event;

import org.acra.collector.CrashReportData;
import org.acra.config.ACRAConfiguration;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;
import org.acra.sender.ReportSenderFactory;

public class CrashReportUtil implements ReportSender {

    /**
     * How ACRA, set up where the SDK starts, builds this sender.
     */
    public static class Factory implements ReportSenderFactory {
        @Override
        public ReportSender create(Context context, ACRAConfiguration config) {
            return new CrashReportUtil();
        }
    }

    @Override
    public void send(Context context, CrashReportData crashReportData) throws ReportSenderException {
        // Track the CrashReport in the SpilSDK for backend processing
        Event crashEvent = new Event();
        crashEvent.setName("crashReport");
        crashEvent.addCustomData("report", crashReportData.toString());
        SpilSdk.getInstance(context).trackEvent(crashEvent, null);
    }
}
