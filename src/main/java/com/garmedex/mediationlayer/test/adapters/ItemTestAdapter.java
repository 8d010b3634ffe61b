/*
 * Binds a list of ItemTest entries, one per ad network, to rows that show the network logo,
 * version, availability and dashboard dots, a premium badge and buttons for banner, interstitial,
 * rewarded and fetch. Button clicks are forwarded to OnItemClickListener with the row position
 * and, for format buttons, a TYPE_ code. The adapter keeps its own list of item references, which
 * getView and getCount read. update replaces that list and setItemFetcheable changes the items in
 * it, and both then redraw through notifyDataSetChanged. Format buttons are styled in two passes,
 * checkButtonsState for formats a network lacks and checkAdsLoaded for those it has.
 */
package com.garmedex.mediationlayer.test.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.garmedex.mediationlayer.R;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.test.models.ItemTest;
import com.garmedex.mediationlayer.utils.PreConditions;

import java.util.ArrayList;
import java.util.List;

public class ItemTestAdapter extends ArrayAdapter<ItemTest> {

    /**
     * Codes sent as the type argument of onNetworkClick. The banner, interstitial and rewarded
     * buttons send 1001, 1002 and 1004.
     */
    public static final int TYPE_BANNER = 1001;
    public static final int TYPE_INTERSTITIAL = 1002;
    public static final int TYPE_VIDEO = 1003;
    public static final int TYPE_REWARDED = 1004;

    /**
     * The adapter's own copy of item references. getView and getCount use it, so rows change only
     * through update, not through later changes to the caller's list.
     */
    private final List<ItemTest> list = new ArrayList<>();

    private final OnItemClickListener onItemClickListener;

    public ItemTestAdapter(@NonNull Context context, @NonNull List<ItemTest> list, @NonNull OnItemClickListener onItemClickListener) {
        super(context, 0, list);
        this.list.addAll(list);
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        // Position comes from the list view and stays below getCount, which is this list's size.
        final ItemTest item = list.get(position);

        ViewHolder view;

        // A row is inflated once and its views are cached in a ViewHolder kept as the tag. A
        // recycled row still shows the previous item's state, so every bind below must set each
        // view again.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_test, parent, false);
            view = new ViewHolder();
            view.layoutTypes = convertView.findViewById(R.id.layout_types);
            view.name = convertView.findViewById(R.id.name);
            view.version = convertView.findViewById(R.id.version);
            view.available = convertView.findViewById(R.id.available);
            view.dashboardInfo = convertView.findViewById(R.id.dashboardInfo);
            view.iconAvailable = convertView.findViewById(R.id.icon_available);
            view.iconDashboardInfo = convertView.findViewById(R.id.icon_dashboard);
            view.premium = convertView.findViewById(R.id.premium);
            view.banner = convertView.findViewById(R.id.banner);
            view.interstitial = convertView.findViewById(R.id.interstitial);
            view.rewarded = convertView.findViewById(R.id.rewarded);
            view.fetch = convertView.findViewById(R.id.fetch);
            convertView.setTag(view);
        } else
            view = (ViewHolder) convertView.getTag();

        // network ids map to their logos
        switch (item.getName()) {
            case MediationNames.MEDIATION_ADMOB:
                view.name.setImageResource(R.drawable.admob);
                break;

            case MediationNames.MEDIATION_ADCOLONY:
                view.name.setImageResource(R.drawable.adcolony);
                break;

            case MediationNames.MEDIATION_APPLOVIN:
                view.name.setImageResource(R.drawable.applovin);
                break;

            case MediationNames.MEDIATION_SMART:
                view.name.setImageResource(R.drawable.smart);
                break;

            case MediationNames.MEDIATION_FACEBOOK:
                view.name.setImageResource(R.drawable.facebook);
                break;

            case MediationNames.MEDIATION_INMOBI:
                view.name.setImageResource(R.drawable.inmobi);
                break;

            case MediationNames.MEDIATION_STARTAPP:
                view.name.setImageResource(R.drawable.startapp);
                break;

            case MediationNames.MEDIATION_UNITYADS:
                view.name.setImageResource(R.drawable.unityads);
                break;

            case MediationNames.MEDIATION_CHARTBOOST:
                view.name.setImageResource(R.drawable.chartboost);
                break;

            case MediationNames.MEDIATION_FYBER:
                view.name.setImageResource(R.drawable.fyber);
                break;

            case MediationNames.MEDIATION_VUNGLE:
                view.name.setImageResource(R.drawable.vungle);
                break;

            case MediationNames.MEDIATION_IRONSOURCE:
                view.name.setImageResource(R.drawable.ironsource);
                break;

            case MediationNames.MEDIATION_MINTEGRAL:
                view.name.setImageResource(R.drawable.mintegral);
                break;

            case MediationNames.MEDIATION_MYTARGET:
                view.name.setImageResource(R.drawable.mytarget);
                break;

            case MediationNames.MEDIATION_PANGLE:
                view.name.setImageResource(R.drawable.pangle);
                break;

            case MediationNames.MEDIATION_TAPJOY:
                view.name.setImageResource(R.drawable.tapjoy);
                break;

            case MediationNames.MEDIATION_SPOTX:
                view.name.setImageResource(R.drawable.spotx);
                break;

            // Clearing the image keeps a recycled row from showing the previous network's logo
            // when the id is unknown.
            default:
                view.name.setImageDrawable(null);
                break;
        }

        // A null version gives the text "Version: null", but the line below hides the view
        // whenever the version is empty or null.
        String version = "Version: " + item.getVersion();
        view.version.setText(version);
        view.version.setVisibility(isVisibleOrGone(!PreConditions.isEmptyOrNull(item.getVersion())));

        // A green dot with the available text, or a red dot with the not-available text.
        view.iconAvailable.setImageResource(item.isAvailable() ? R.drawable.bola_verde : R.drawable.bola_roja);
        view.available.setText(item.isAvailable() ? getContext().getResources().getString(R.string.text_available) : getContext().getResources().getString(R.string.text_not_available));

        // The dashboard dot appears only for initialized items and is cleared otherwise, so a
        // recycled row does not keep an old dot.
        if (item.isInit())
            view.iconDashboardInfo.setImageResource(item.isHasDashboardInfo() ? R.drawable.bola_verde : R.drawable.bola_roja);
        else
            view.iconDashboardInfo.setImageDrawable(null);

        view.premium.setVisibility(isVisibleOrGone(item.isPremium()));

        // The fetch button is enabled exactly when the item's fetching flag is set, which
        // setItemFetcheable changes for all rows together.
        view.fetch.setEnabled(item.isFetching());

        // The format buttons need both flags. For example, an available network without dashboard
        // info has the whole button row gone.
        boolean showTypes = item.isAvailable() && item.isHasDashboardInfo();

        view.layoutTypes.setVisibility(isVisibleOrGone(showTypes));

        // The two passes cover opposite cases of each has-format flag, so every format button gets
        // its text set on each bind.
        checkButtonsState(view, item);

        checkAdsLoaded(view, item);

        // Listeners are created again on each bind so a recycled row reports its current position,
        // not the one it was first built for.
        view.banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null)
                    onItemClickListener.onNetworkClick(position, TYPE_BANNER);
            }
        });

        view.interstitial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null)
                    onItemClickListener.onNetworkClick(position, TYPE_INTERSTITIAL);
            }
        });

        view.rewarded.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null)
                    onItemClickListener.onNetworkClick(position, TYPE_REWARDED);
            }
        });

        view.fetch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null)
                    onItemClickListener.onFetchClick(position);
            }
        });

        return convertView;
    }

    /**
     * Interstitial and rewarded are clickable only once their ad is loaded. The banner button's
     * enabled state is never changed here, and it is styled as active whenever the network has
     * banners.
     */
    private void checkAdsLoaded(ViewHolder view, ItemTest item) {

        view.interstitial.setEnabled(item.isLoadedInterstitial());

        view.rewarded.setEnabled(item.isLoadedRewarded());

        //if has banner
        if(item.isHasBanner()){

            view.banner.setText(R.string.show_banner);
            view.banner.setBackground(getContext().getResources().getDrawable(R.drawable.format_button_enabled));
            view.banner.setTextColor(getContext().getResources().getColor(R.color.feth_all_background));

        }

        //if has interstitial
        if(item.isHasInterstitial()){

            view.interstitial.setText(R.string.show_inter);
            // A loaded ad gives the enabled background and the fetch-all colour, and an unloaded
            // one gives the disabled background and the normal text colour.
            view.interstitial.setBackground(item.isLoadedInterstitial()? getContext().getResources().getDrawable(R.drawable.format_button_enabled) : getContext().getResources().getDrawable(R.drawable.format_button_disabled));
            view.interstitial.setTextColor(item.isLoadedInterstitial()? getContext().getResources().getColor(R.color.feth_all_background) : getContext().getResources().getColor(R.color.text_color));

        }

        //if has rewarded
        if(item.isHasRewarded()){

            view.rewarded.setText(R.string.show_rewarded);
            view.rewarded.setBackground(item.isLoadedRewarded()? getContext().getResources().getDrawable(R.drawable.format_button_enabled) : getContext().getResources().getDrawable(R.drawable.format_button_disabled));
            view.rewarded.setTextColor(item.isLoadedRewarded()? getContext().getResources().getColor(R.color.feth_all_background) : getContext().getResources().getColor(R.color.text_color));

        }
    }

    /**
     * Sets the "no format" text and the disabled colour for each format the network lacks.
     * Supported formats are left to checkAdsLoaded.
     */
    private void checkButtonsState(ViewHolder view, ItemTest item) {
        if (!item.isHasBanner()) {
            view.banner.setText(R.string.no_banner);
            view.banner.setTextColor(getContext().getResources().getColor(R.color.text_color_disabled));
        }
        if (!item.isHasInterstitial()) {
            view.interstitial.setText(R.string.no_inter);
            view.interstitial.setTextColor(getContext().getResources().getColor(R.color.text_color_disabled));
        }
        if (!item.isHasRewarded()) {
            view.rewarded.setText(R.string.no_rewarded);
            view.rewarded.setTextColor(getContext().getResources().getColor(R.color.text_color_disabled));
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Must run on the UI thread because it changes the data the list view reads and then asks it
     * to redraw.
     */
    @UiThread
    public void update(@NonNull List<ItemTest> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Changes the item objects themselves, so the caller's references to those items see the new
     * fetching flag as well.
     */
    @UiThread
    public void setItemFetcheable(boolean fetcheable) {
        for (ItemTest item : list) {
            item.setFetching(fetcheable);
        }
        notifyDataSetChanged();
    }

    /**
     * Maps a flag to VISIBLE or GONE, so a hidden view takes up no space in the row.
     */
    private int isVisibleOrGone(boolean is) {
        return (is) ? View.VISIBLE : View.GONE;
    }

    private int isVisibleOrInvisible(boolean is) {
        return (is) ? View.VISIBLE : View.INVISIBLE;
    }

    /**
     * Holds one inflated row's view lookups so that findViewById runs only when the row is first
     * created.
     */
    private static class ViewHolder {
        private LinearLayout layoutTypes;
        private ImageView name;
        private TextView version;
        private TextView available;
        private TextView dashboardInfo;
        private ImageView iconAvailable;
        private ImageView iconDashboardInfo;
        private TextView premium;
        private Button banner;
        private Button interstitial;
        private Button rewarded;
        private Button fetch;
    }

    /**
     * Position is the adapter row. For onNetworkClick, type is one of TYPE_BANNER,
     * TYPE_INTERSTITIAL or TYPE_REWARDED.
     */
    public interface OnItemClickListener {
        void onNetworkClick(int position, int type);

        void onFetchClick(int position);
    }
}
