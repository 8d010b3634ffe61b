/*
 * Drives the mediation test screen by keeping one ItemTest row per listed mediation name in step
 * with three adapters holding banner, interstitial and rewarded providers. bind registers a
 * listener on the mediation singleton and routes debug logs to the view, and unbind undoes both
 * and restores the earlier logging flag. setUp must run before onViewReady, which builds the rows
 * and then refreshes, initializes or waits. Load events and already-ready providers trigger
 * updateLoaded, which recomputes every row and pushes the list to the view.
 */
package com.garmedex.mediationlayer.test.presenters;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmedex.mediationlayer.GarmeDexMediation;
import com.garmedex.mediationlayer.GarmeDexMediationBannerView;
import com.garmedex.mediationlayer.GarmeDexMediationObject;
import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.delegates.GarmeDexMediationListener;
import com.garmedex.mediationlayer.mediationadapters.BannerMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.InterstitialMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.RewardedMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.mediationadapters.models.Mediations;
import com.garmedex.mediationlayer.providers.BannerProvider;
import com.garmedex.mediationlayer.providers.base.LMLProviderStatus;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.providers.base.Provider;
import com.garmedex.mediationlayer.test.ReflectionTest;
import com.garmedex.mediationlayer.test.adapters.ItemTestAdapter;
import com.garmedex.mediationlayer.test.base.BasePresenter;
import com.garmedex.mediationlayer.test.base.BaseView;
import com.garmedex.mediationlayer.test.models.ItemTest;
import com.garmedex.mediationlayer.test.models.ItemTestBuilder;
import com.garmedex.mediationlayer.utils.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Communicate {@link GarmeDexMediationObject} with {@link Contract}
 */
public final class GarmeDexMediationTestActivityPresenter extends
    BasePresenter<GarmeDexMediationTestActivityPresenter.Contract> {

  private String appId;
  /**
   * Set in setUp, but checkIfHasDashboardInfo may replace it with the singleton's own value when
   * it yields no configs.
   */
  private Mediations remoteMediations;

  private BannerMediationAdapter bannerMediationAdapter;
  private InterstitialMediationAdapter interstitialMediationAdapter;
  private RewardedMediationAdapter rewardedMediationAdapter;

  private boolean autoFetch;
  private boolean autoStart;

  /**
   * Logging state saved in bind so that unbind can restore it after forcing logging on.
   */
  private boolean logging;

  /**
   * Overwritten with the latest "Load: ... true" message built for a provider that was already
   * ready.
   */
  private String lastLog = "";

  /**
   * Rows shown in the view, sorted by display name. Click positions index this list, so its order
   * must match what was last sent through updateList.
   */
  private final List<ItemTest> list = new ArrayList<>();

  /**
   * Listener to communicate with {@link Contract}
   */
  private final GarmeDexMediationListener garmeDexMediationListener = new GarmeDexMediationListener() {
    // A failed init changes nothing. On success the init control is hidden, fetching is offered,
    // the rows are refreshed and the view is notified.
    @Override public void onInit(final boolean success) {
      if (success) {
        getView().setInitVisibility(View.GONE);
        getView().setFetchVisibility(View.VISIBLE);

        updateLoaded();
        getView().onInitialized(true);
      }
    }

    // Any single format loading refreshes every row, because updateLoaded recomputes all flags
    // from the adapters.
    @Override public void onMediationTypeLoad(@NonNull final MediationType mediationType) {
      updateLoaded();
    }
  };

  /**
   * Listener forwarding debug logs to the console
   */
  private final Logger.LoggerDelegate debugLogListener = new Logger.LoggerDelegate() {
    // Each line becomes a new console entry. When no view is bound, getView hands back the
    // BasePresenter null view instead.
    @Override public void d(final String log) {
      getView().logToConsole(log, true);
    }
  };

  @Override public void bind(@NonNull final Contract view) {
    // Binding first means the listener and logger registered next reach this view as soon as they
    // fire.
    super.bind(view);

    GarmeDexMediationObject.INSTANCE.addListener(garmeDexMediationListener);

    // Read before the next line forces logging on, so unbind restores the value in effect before
    // binding.
    logging = Logger.INSTANCE.isLogging();
    GarmeDexMediationObject.INSTANCE.setLogging(true);
    Logger.INSTANCE.setListener(debugLogListener);
  }

  @Override public void unbind() {
    super.unbind();

    GarmeDexMediationObject.INSTANCE.removeListener(garmeDexMediationListener);

    GarmeDexMediationObject.INSTANCE.setLogging(logging);
    Logger.INSTANCE.clearListener();
  }

  /**
   * Stores what the other methods read, so it must come before onViewReady and any fetch or click,
   * which dereference the adapters.
   */
  public void setUp(
      @NonNull final String appId, final boolean autoStart, final boolean autoFetch,
      @NonNull final Mediations mediations,
      @NonNull final BannerMediationAdapter bannerMediationAdapter,
      @NonNull final InterstitialMediationAdapter interstitialMediationAdapter,
      @NonNull final RewardedMediationAdapter rewardedMediationAdapter) {
    this.appId = appId;
    this.autoStart = autoStart;
    this.autoFetch = autoFetch;
    this.remoteMediations = mediations;
    this.bannerMediationAdapter = bannerMediationAdapter;
    this.interstitialMediationAdapter = interstitialMediationAdapter;
    this.rewardedMediationAdapter = rewardedMediationAdapter;
  }

  /**
   * Auto or manually initializing of the GarmeDexMediation.
   */
  public void onViewReady(@NonNull final Activity activity) {
    getView().setTitle(
        String.format("GarmeDexMediation version %1$s", GarmeDexMediationObject.INSTANCE.getVersion())
    );

    // Built before the branch below, because updateLoaded on the initialized path walks this list.
    createList();

    // Already initialized, so the presenter skips the init control, refreshes flags at once, and
    // fetches only when autoFetch is set.
    if (GarmeDexMediationObject.INSTANCE.isInitialized()) {
      getView().setInitVisibility(View.GONE);
      getView().setFetchVisibility(View.VISIBLE);

      updateLoaded();
      if (autoFetch) {
        initFetching(activity);
      }
    } else if (autoStart) {
      if (!GarmeDexMediationObject.INSTANCE.isInitialized()) {
        initMediation(activity);
      }
    } else {
      // With neither initialization nor autoStart, the init control is shown so the user can
      // trigger initMediation.
      getView().logToConsole("GarmeDexMediation hasn't been initialized yet", true);
      getView().setInitVisibility(View.VISIBLE);
    }
  }

  public void initMediation(@NonNull final Activity activity) {
    GarmeDexMediation.init(activity, appId);
  }

  public void initAutoFetching(@NonNull final Activity activity) {
    if (autoFetch) {
      initFetching(activity);
    }
  }

  /**
   * Fetch all Providers from Adapters for all separate MediationTypes.
   */
  public void initFetching(@NonNull final Activity activity) {
    // Fetches run in the order banner, interstitial, rewarded, and each call toggles the fetch
    // control on its own.
    fetchAllProviders(activity, bannerMediationAdapter.getItems());
    fetchAllProviders(activity, interstitialMediationAdapter.getItems());
    fetchAllProviders(activity, rewardedMediationAdapter.getItems());
  }

  private <MEDIATION extends Provider> void fetchAllProviders(
      final Activity activity, final List<MEDIATION> mediations) {
    // A null list is skipped without touching the fetch control.
    if (mediations != null) {
      getView().setFetchEnabled(false);
      for (final MEDIATION provider : mediations) {
        // runOnUiThread runs the action at once on the UI thread and queues it otherwise. Off the
        // UI thread, setFetchEnabled(true) below can therefore run before these loads start.
        activity.runOnUiThread(new Runnable() {
          @Override public void run() {
            // A ready provider is logged and the rows refreshed instead of loading again. Any
            // other provider, banners included, is asked to load.
            if (provider.getProviderStatus() == LMLProviderStatus.Ready) {
              String log = "Load: " + provider.getType() + " "
                  + MediationNames.convertMediationIntToStringName(provider.getName()) + " true";
              lastLog = log;
              Logger.INSTANCE.d(log);
              updateLoaded();
            } else {
              provider.load(activity);
            }
          }
        });
      }
      getView().setFetchEnabled(true);
    }
  }

  public void onMediationClick(
      @NonNull final Activity activity, final int position, final int category) {
    // position must be a valid index into list; there is no bounds check here, so an out-of-range
    // value throws IndexOutOfBoundsException.
    ItemTest itemTest = list.get(position);
    switch (category) {
      case ItemTestAdapter.TYPE_BANNER:
        show(activity, bannerMediationAdapter.getItems(), itemTest.getName());
        break;
      case ItemTestAdapter.TYPE_INTERSTITIAL:
        show(activity, interstitialMediationAdapter.getItems(), itemTest.getName());
        break;
      case ItemTestAdapter.TYPE_REWARDED:
        show(activity, rewardedMediationAdapter.getItems(), itemTest.getName());
        break;
      default:
        break;
    }
  }

  public void onMediationFetchClick(@NonNull final Activity activity, final int position) {
    // Out-of-range positions are ignored. Otherwise the row's name is tried in all three adapters,
    // and only adapters holding that name act.
    if (position < list.size()) {
      Logger.INSTANCE.d(
          "Fetching " + MediationNames.convertMediationIntToStringName(list.get(position).getName()));
      fetchSelectedMediation(activity, bannerMediationAdapter.getItems(), position);
      fetchSelectedMediation(activity, interstitialMediationAdapter.getItems(), position);
      fetchSelectedMediation(activity, rewardedMediationAdapter.getItems(), position);
    }
  }

  // All Helper functions

  /**
   * For the logic of Fetching we use only the list of {@link ItemTest}
   */
  private void createList() {
    // Cleared first so that a repeated onViewReady does not duplicate rows.
    list.clear();

    for (int name : MediationNames.getMediationNames()) {
      // Mediation names left out of the test list
      if (name == MediationNames.MEDIATION_GARMEDEX) continue;
      if (name == MediationNames.MEDIATION_CUSTOMCAMPAIGN) continue;
      if (name == MediationNames.MEDIATION_INMOBI) continue;
      if (name == MediationNames.MEDIATION_STARTAPP) continue;
      if (name == MediationNames.MEDIATION_AMAZONADS) continue;
      if (name == MediationNames.MEDIATION_SMART) continue;
      if (name == MediationNames.MEDIATION_SPOTX) continue;

      list.add(createItemTest(name));
    }
    // Row order follows display names via ItemTest.compareTo, not the order getMediationNames
    // returns.
    Collections.sort(list);
    getView().updateList(list);
  }

  @NonNull private ItemTest createItemTest(final int name) {
    // Requires the bound view to be an Activity, since its application context is read through a
    // cast. Version and availability come from reflection on the mediation's main class, and
    // premium is fixed at false. The video flags keep their defaults, and createItemTest can throw
    // IllegalArgumentException.
    return new ItemTestBuilder()
        .setName(name)
        .setHumanReadableName(MediationNames.convertMediationIntToStringName(name))
        .setVersion(ReflectionTest.getVersionFromClass(
            MediationNames.convertMediationIntToClassMain(name),
            ((Activity) getView()).getApplicationContext()))
        .setAvailable(ReflectionTest.getHasDependenciesFromClass(
            MediationNames.convertMediationIntToClassMain(name)))
        .setHasDashboardInfo(checkIfHasDashboardInfo(name))
        .setPremium(false)
        .setHasBanner(isContains(bannerMediationAdapter, name))
        .setHasInterstitial(isContains(interstitialMediationAdapter, name))
        .setHasRewarded(isContains(rewardedMediationAdapter, name))
        .setLoadedBanner(isLoaded(bannerMediationAdapter, name))
        .setLoadedInterstitial(isLoaded(interstitialMediationAdapter, name))
        .setLoadedRewarded(isLoaded(rewardedMediationAdapter, name))
        .createItemTest();
  }

  /**
   * {@link ItemTest} will be updated on every fetching/showing {@link MediationType} action's result.
   */
  public void updateLoaded() {
    // Marks each row initialized and recomputes the dashboard, has and loaded flags. Version,
    // availability and premium stay as built.
    for (final ItemTest item : list) {
      final int name = item.getName();
      item.setInit(true);
      item.setHasDashboardInfo(checkIfHasDashboardInfo(name));
      item.setHasBanner(isContains(bannerMediationAdapter, name));
      item.setHasInterstitial(isContains(interstitialMediationAdapter, name));
      item.setHasRewarded(isContains(rewardedMediationAdapter, name));
      item.setLoadedBanner(isLoaded(bannerMediationAdapter, name));
      item.setLoadedInterstitial(isLoaded(interstitialMediationAdapter, name));
      item.setLoadedRewarded(isLoaded(rewardedMediationAdapter, name));
    }
    getView().updateList(list);
  }

  /**
   * Returns true when any config in the four remote lists has this name. If those lists are empty,
   * it reads the singleton's remoteMediations field by reflection, stores the result in
   * this.remoteMediations and scans again. If that field is missing or inaccessible, the empty
   * list stands and the result is false.
   */
  private boolean checkIfHasDashboardInfo(final int name) {
    List<Config> allRemoteMediations = getAllRemoteMediations();
    if (allRemoteMediations.size() == 0) {
      // Fall back to the mediations held by GarmeDexMediationObject
      try {
        Field declaredField =
            GarmeDexMediationObject.INSTANCE.getClass().getDeclaredField("remoteMediations");
        declaredField.setAccessible(true);
        remoteMediations = (Mediations) declaredField.get(GarmeDexMediationObject.INSTANCE);
        allRemoteMediations = getAllRemoteMediations();
      } catch (NoSuchFieldException e) {
      } catch (IllegalAccessException e) {
      }
    }

    for (final Config config : allRemoteMediations) {
      if (config.getName() == name) {
        return true;
      }
    }

    return false;
  }

  /**
   * Returns a fresh list of banners, interstitials, videos and rewarded videos, in that order. For
   * 2 banner and 1 rewarded config it holds 3 entries, and duplicate names are kept.
   */
  @NonNull private List<Config> getAllRemoteMediations() {
    List<Config> remoteMediationsArray = new ArrayList<>();
    remoteMediationsArray.addAll(remoteMediations.getMediationBanners());
    remoteMediationsArray.addAll(remoteMediations.getMediationInterstitials());
    remoteMediationsArray.addAll(remoteMediations.getMediationVideos());
    remoteMediationsArray.addAll(remoteMediations.getMediationRewardedVideos());
    return remoteMediationsArray;
  }

  private <MEDIATION extends Provider> boolean isContains(
      @NonNull final MediationAdapter<MEDIATION> adapter, final int name) {
    for (final MEDIATION mediation : adapter.getItems()) {
      if (mediation.getName() == name) {
        return true;
      }
    }
    return false;
  }

  /**
   * Only a provider that matches the name and is Ready decides the result, through isLoaded(). A
   * matching provider that is not yet Ready is passed over, and with no match the result is false.
   */
  private <MEDIATION extends Provider> boolean isLoaded(
      @NonNull final MediationAdapter<MEDIATION> adapter, final int name) {
    for (final MEDIATION mediation : adapter.getItems()) {
      if (mediation.getName() == name && mediation.getProviderStatus() == LMLProviderStatus.Ready) {
        return mediation.isLoaded();
      }
    }
    return false;
  }

  /**
   * Only the first provider with the row's name is fetched, because of the break.
   */
  private <MEDIATION extends Provider> void fetchSelectedMediation(
      @NonNull final Activity activity, @NonNull final List<MEDIATION> mediationList,
      final int position) {
    if (position < list.size()) {
      final int neededMediationName = list.get(position).getName();
      for (final MEDIATION mediation : mediationList) {
        if (mediation.getName() == neededMediationName) {
          internalFetchingSelectedMediation(activity, mediation);
          break;
        }
      }
    }
  }

  private <MEDIATION extends Provider> void internalFetchingSelectedMediation(
      @NonNull final Activity activity, @Nullable final MEDIATION mediation) {
    if (activity != null && mediation != null) {
      getView().setFetchEnabled(false);

      activity.runOnUiThread(new Runnable() {
        @Override public void run() {
          if (mediation.getProviderStatus() == LMLProviderStatus.Ready) {
            String log = "Load: " + mediation.getType() + " "
                + MediationNames.convertMediationIntToStringName(mediation.getName()) + " true";
            lastLog = log;
            Logger.INSTANCE.d(log);
            updateLoaded();
          } else if (mediation.getType() != MediationType.BANNER) {
            mediation.load(activity);
          }
        }
      });

      getView().setFetchEnabled(true);
    }
  }

  private <MEDIATION extends Provider> void show(
      final Activity activity, @NonNull final List<MEDIATION> mediations, final int neededName) {
    if (activity != null) {
      // The loop does not stop at a match, so every provider with this name is shown. A
      // BannerProvider goes into the view's banner view whatever its status, and if it is also
      // Ready it gets the generic show call as well.
      for (final MEDIATION provider : mediations) {
        if (provider.getName() == neededName && provider instanceof BannerProvider) {
          ((BannerProvider) provider).show(getView().getBannerView(), "TEST");
        }

        if (provider.getName() == neededName && provider.getProviderStatus()
          == LMLProviderStatus.Ready) {
          provider.show(activity, "TEST");
        }
      }
    }
  }

  /**
   * View side driven by this presenter. BasePresenter reads it as its type argument to build the
   * null view, and the visibility arguments are View constants such as View.GONE.
   */
  public interface Contract extends BaseView {

    void setInitVisibility(final int visibility);

    void setFetchVisibility(final int visibility);

    void setFetchEnabled(final boolean enabled);

    void setTitle(@NonNull final String title);

    void updateList(@NonNull final List<ItemTest> list);

    void logToConsole(@NonNull final String log, final boolean newLog);

    void onInitialized(final boolean success);

    GarmeDexMediationBannerView getBannerView();
  }
}
