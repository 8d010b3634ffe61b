// Stand-in for the house-ad services (cc.Network's SSP and cross/custom campaign URLs): fills a request from the campaigns of the app whose house-ad hash it names, with an HTML page (and for rewarded video a player page and a VAST tag), and counts the pixels.
package mediationserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import static mediationserver.MediationServer.answer;
import static mediationserver.MediationServer.form;
import static mediationserver.MediationServer.handle;
import static mediationserver.MediationServer.read;

final class HouseAds {

    /** The backend's formats by the number that AdConfig sends. */
    private static final String[] FORMATS = {"", "banner", "interstitial", "video", "rewarded_video"};

    private final JSONObject apps;
    private final List<String> received;

    private HouseAds(JSONObject apps, List<String> received) {
        this.apps = apps;
        this.received = received;
    }

    /** Serves the SSP (network 1001) at base/houseads/ssp, the cross and custom campaigns (1010, 1011) at base/houseads/campaigns. */
    static void serve(HttpServer server, String path, JSONObject apps, List<String> received) {
        HouseAds houseAds = new HouseAds(apps, received);
        handle(server, path + "/houseads/ssp", exchange -> houseAds.ad(exchange, true));
        handle(server, path + "/houseads/campaigns", exchange -> houseAds.ad(exchange, false));
        handle(server, path + "/houseads/vast/", houseAds::vast);
        handle(server, path + "/houseads/pixel", exchange -> {
            received.add("pixel " + exchange.getRequestURI().getQuery());
            answer(exchange, 200, "text/plain", "");
        });
    }

    private void ad(HttpExchange exchange, boolean ssp) throws Exception {
        Map<String, String> form = form(read(exchange));
        received.add("houseads " + form.get("idnetwork") + " " + form.get("hashcmpg") + " format " + form.get("format"));
        String network = form.getOrDefault("idnetwork", "");
        JSONObject campaign = campaigns(form.get("hashapp"));
        if (campaign == null) {
            answer(exchange, 403, "application/json", "{\"status\":\"ko\",\"code\":\"unknown app\"}");
            return;
        }
        campaign = campaign.optJSONObject(form.getOrDefault("hashcmpg", ""));
        int format = parse(form.get("format"));
        if (campaign == null || ssp != "1001".equals(network) || format < 1 || format >= FORMATS.length
                || !campaign.getJSONArray("formats").toString().contains("\"" + FORMATS[format] + "\"")) {
            answer(exchange, 200, "application/json", "{\"status\":\"ko\",\"code\":\"no fill\"}");
            return;
        }
        String root = "http://" + exchange.getRequestHeaders().getFirst("Host") + exchange.getHttpContext().getPath().replaceAll("/(ssp|campaigns)$", "");
        String cmp = URLEncoder.encode(form.get("hashcmpg"), StandardCharsets.UTF_8);
        JSONObject ad = new JSONObject()
                .put("status", "ok")
                .put("format", FORMATS[format])
                .put("idn", parse(network))
                .put("bid", campaign.optString("bid", "0"))
                .put("html", format >= 3 ? player() : page(campaign, format))
                .put("endcard", "")
                .put("tag", format >= 3 ? root + "/vast/" + cmp : "")
                .put("pixel", new JSONArray().put(root + "/pixel?cmp=" + cmp + "&format=" + FORMATS[format]));
        answer(exchange, 200, "application/json", ad.toString());
    }

    /** The VAST document of a campaign's video. */
    private void vast(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        String cmp = path.substring(path.lastIndexOf('/') + 1);
        for (String key : apps.keySet()) {
            JSONObject houseAds = apps.getJSONObject(key).optJSONObject("house_ads");
            JSONObject campaign = houseAds == null ? null : houseAds.getJSONObject("campaigns").optJSONObject(cmp);
            if (campaign != null && campaign.has("video")) {
                // Every campaign's VAST here gets the same fixed Duration of 00:00:15 and a
                // MediaFile of 640 by 360, whatever its video is; in the VAST standard these
                // values describe the actual creative and media file.
                answer(exchange, 200, "application/xml", "<VAST version=\"3.0\"><Ad id=\"" + cmp + "\"><InLine><AdSystem>house ads stand-in</AdSystem>"
                        + "<AdTitle>" + campaign.getString("title") + "</AdTitle><Creatives><Creative><Linear><Duration>00:00:15</Duration>"
                        + "<VideoClicks><ClickThrough>" + campaign.getString("url") + "</ClickThrough></VideoClicks>"
                        + "<MediaFiles><MediaFile delivery=\"progressive\" type=\"video/mp4\" width=\"640\" height=\"360\">"
                        + campaign.getString("video") + "</MediaFile></MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>");
                return;
            }
        }
        answer(exchange, 404, "application/xml", "<VAST version=\"3.0\"/>");
    }

    /** The campaigns of the app whose house_ads block has the given hash. */
    private JSONObject campaigns(String hash) throws JSONException {
        for (String key : apps.keySet()) {
            JSONObject houseAds = apps.getJSONObject(key).optJSONObject("house_ads");
            if (houseAds != null && houseAds.getString("hash").equals(hash)) {
                return houseAds.getJSONObject("campaigns");
            }
        }
        return null;
    }

    /** A banner or interstitial page: the campaign's title as a link to its store page, posting the click to the AndroidBridge. */
    private static String page(JSONObject campaign, int format) throws JSONException {
        return "<html><body style=\"margin:0;background:" + campaign.optString("color", "#1E88E5") + "\">"
                + "<a href=\"" + campaign.getString("url") + "\" onclick=\"try{AndroidBridge.post('click');}catch(e){}\" style=\"display:block;color:#FFFFFF;font:bold " + (format == 1 ? "20px" : "36px")
                + " sans-serif;text-align:center;padding:" + (format == 1 ? "12px" : "40% 12px") + "\">" + campaign.getString("title") + "</a></body></html>";
    }

    /** The video player page: loadAdPlayer(vast) and startAdPlayer() post the page's state to the AndroidBridge. */
    private static String player() {
        return "<html><body style=\"margin:0;background:#000000\"><video id=\"v\" style=\"width:100%;height:100%\" playsinline></video><script>"
                + "var v=document.getElementById('v');function send(m){try{AndroidBridge.post(m);}catch(e){}}"
                + "function loadAdPlayer(url){var x=new XMLHttpRequest();x.onload=function(){var f=x.responseXML&&x.responseXML.getElementsByTagName('MediaFile')[0];"
                + "if(!f){send('empty');return;}v.src=f.textContent.trim();send('load');};x.onerror=function(){send('empty');};x.open('GET',url);x.send();}"
                + "function startAdPlayer(){v.oncanplaythrough=function(){send('oncanplaythrough');};v.onended=function(){send('completed');};"
                + "v.onerror=function(){send('empty');};v.onclick=function(){send('click');};v.play();}"
                + "</script></body></html>";
    }

    private static int parse(String number) {
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
