/*
 * Builds a provider list from class names through reflection. getLocalMediations creates one
 * template instance for each installed class name. doCleanSortAndSetup then walks the config list
 * in order and, for each config, creates and sets up a fresh instance of the first matching
 * template that reports dependencies. The result therefore follows config order, and only
 * providers with a matching config are returned.
 */
package com.garmedex.mediationlayer.mediationadapters.base;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.GarmeDexMediationObject;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.providers.base.Provider;
import com.garmedex.mediationlayer.providers.base.utils.ReflectionMediation;
import com.garmedex.mediationlayer.utils.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class ReflectionMediationAdapter<MEDIATION extends Provider> {

  List<MEDIATION> getLocalMediations(
      @NonNull String[] installedMediationsList,
      @NonNull List<Config> configList,
      MediationEventsHandler mediationEventsHandler) {
    List mediations = new ArrayList<>();
    for (String mediation : installedMediationsList) {
      // Class names that fail to instantiate or cast are skipped without logging.
      try {
        mediations.add((Provider) ReflectionMediation.newInstance(mediation));
      } catch (Exception ignored) {
      }
    }
    return doCleanSortAndSetup(mediations, configList, mediationEventsHandler);
  }

  private List<MEDIATION> doCleanSortAndSetup(
      List<MEDIATION> mediations,
      @NonNull List<Config> resultConfig,
      MediationEventsHandler mediationEventsHandler) {

    // This is a set, so a type and name reached twice is logged only once, and its iteration order
    // is not fixed.
    HashSet<String> log = new HashSet<>();
    List availableMediations = new ArrayList<>();

    // Example: configs for B then A, with installed classes A and B, give a list of B then A. Each
    // config stops at its first match, whether setup succeeds or throws, so one config yields at
    // most one provider.
    for (Config config : resultConfig) {

      for (MEDIATION tempMediation : mediations) {

        if (tempMediation.hasDependencies() && tempMediation.getName() == config.getName()) {
          try {

            // A new instance is set up in place of the template, so the templates themselves are
            // never returned.
            Provider mediation =
                (Provider) ReflectionMediation.newInstance(tempMediation.getClass().getName());
            mediation
                .setUp(config, GarmeDexMediationObject.INSTANCE.getUserConsent(), mediationEventsHandler);
            availableMediations.add(mediation);
            log.add(
                mediation.getType()
                    + " "
                    + MediationNames.convertMediationIntToStringName(mediation.getName()));
            break;
          } catch (Exception e) {
            Logger.INSTANCE.debug("Set up of " + MediationNames.convertMediationIntToStringName(config.getName()) + " failed: " + e);
            break;
          }
        }
      }
    }
    for (String str : log) {
      Logger.INSTANCE.d("Available:", str);
      Logger.INSTANCE.debug("Available:", str);
    }
    return availableMediations;
  }
}
