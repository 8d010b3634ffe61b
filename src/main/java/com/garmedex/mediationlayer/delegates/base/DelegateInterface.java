package com.garmedex.mediationlayer.delegates.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.mediationadapters.models.Info;

public interface DelegateInterface {

    /**
     * Monitora a execução da inicialização do Label Cave Mediation
     *
     * @param success Se foi sucesso ou não
     */
    @WorkerThread
    void onInit(boolean success);

    /**
     * Monitora se o anúncio está pronto para ser executado
     *
     * @param mediationType Qual o tipo do anuncio
     */
    @WorkerThread
    void onMediationTypeLoad(@NonNull final MediationType mediationType);

    /**
     * GarmeDex Mediation chamado quando um anuncio fecha
     *
     * @param mediationType Qual o tipo do anuncio
     * @param adLocation    Qual o adlocation
     * @param error         Caso algum erro ocorra
     */
    void onClose(@NonNull final MediationType mediationType, @NonNull final String adLocation, @Nullable final String error);

    /**
     * GarmeDex Mediation chamado quando um anuncio sofre um clique
     *
     * @param mediationType Qual o tipo do anuncio
     * @param adLocation    Qual o adlocation
     * @param error         Caso algum erro ocorra
     */
    void onClick(@NonNull final MediationType mediationType, @NonNull final String adLocation, @Nullable final String error);

    /**
     * GarmeDex Mediation chamado quando um anuncio é mostrado
     *
     * @param mediationType Qual o tipo do anuncio
     * @param adLocation    Qual o adlocation
     * @param network       Qual rede está sendo usada
     * @param data          Extra data
     */
    void onShow(@NonNull final MediationType mediationType, @NonNull final String adLocation, @NonNull final String network, @NonNull final Info data);

    /**
     * GarmeDex Mediation chamado quando um erro ocorre
     *
     * @param message       A mensagem do erro
     * @param mediationType Qual o tipo do anuncio
     * @param adLocation    Qual o adlocation
     */
    void onError(@NonNull final String message, @NonNull final MediationType mediationType, @NonNull final String adLocation);

    /**
     * GarmeDex Mediation chamado quando uma rewarded é completada
     *
     * @param mediationType Qual o tipo do anuncio
     * @param adLocation    Qual o adlocation
     * @param reward        Nome da recompensa
     */
    void onReward(@NonNull final MediationType mediationType, @NonNull final String adLocation, @NonNull final String reward);

}
