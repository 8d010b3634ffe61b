package com.garmedex.mediationlayer.delegates.base;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.delegates.GarmeDexMediationListener;
import com.garmedex.mediationlayer.mediationadapters.models.Info;
import com.garmedex.mediationlayer.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public enum DelegateManager {

	/**
	 * Instancia do DeletageManager
	 */
	INSTANCE;

	/**
	 * Ouvintes
	 */
	private final List<GarmeDexMediationListener> listeners = new ArrayList<>();

	/**
	 * Adiciona um listener para ouvir os eventos
	 *
	 * @param listener Listener para ser adicionado na lista
	 */
	public void addListener(@NonNull final GarmeDexMediationListener listener) {
		if (listener != null) {
			listeners.add(listener);
		}
	}

	/**
	 * Remove o listener
	 *
	 * @param listener O listener para ser removido
	 */
	public void removeListener(@NonNull final GarmeDexMediationListener listener) {
		if (listener != null) {
			listeners.remove(listener);
		}
	}

	/**
	 * Remove todos os listeners
	 */
	public void clearListener() {
		listeners.clear();
	}

	/**
	 * Monitora a inicialização do GarmeDexMediation
	 *
	 * @param success Se foi OK ou NOK
	 */
	public void notifyOnInit(final boolean success) {
		for (final GarmeDexMediationListener delegate : listeners) {
			if (delegate != null) {
				delegate.onInit(success);
			}
		}
	}

	/**
	 * Monitora o evento de load
	 *
	 * @param mediationType   A rede que estamos ouvindo
	 * @param networkName     Qual o nome da rede
	 * @param premium         Se é ou não premium
	 * @param mediationAdName Nome do adlocation
	 */
	public void notifyOnLoad(@NonNull final MediationType mediationType, @NonNull final String networkName, final boolean premium, @NonNull final String mediationAdName) {

		Logger.INSTANCE.d("Load:", mediationType, networkName, premium ? "premium" : "", mediationAdName);
		for (final GarmeDexMediationListener delegate : listeners) {
			if (delegate != null) {
				delegate.onMediationTypeLoad(mediationType);
			}
		}
	}

	/**
	 * Monitora o load de um tipo de mediação
	 *
	 * @param mediationType Qual o mediation object que será monitorado o load
	 */
	public void notifyOnMediationTypeLoad(@NonNull final MediationType mediationType) {
		for (final GarmeDexMediationListener delegate : listeners) {
			if (delegate != null) {
				delegate.onMediationTypeLoad(mediationType);
			}
		}
	}

	/**
	 * Monitora o evento de close
	 *
	 * @param mediationType   A rede que estamos ouvindo
	 * @param networkName     Qual o nome da rede
	 * @param premium         Se é ou não premium
	 * @param mediationAdName Nome do adlocation
	 */
	public void notifyOnClose(@NonNull final MediationType mediationType, @NonNull final String networkName, final boolean premium, @NonNull final String mediationAdName) {
		Logger.INSTANCE.d("Close:", mediationType, networkName, premium ? "premium" : "", mediationAdName);
		for (final GarmeDexMediationListener delegate : listeners) {
			if (delegate != null) {
				delegate.onClose(mediationType, networkName, mediationAdName);
			}
		}
	}

	/**
	 * Monitora o evento de clique
	 *
	 * @param mediationType   A rede que estamos ouvindo
	 * @param networkName     Qual o nome da rede
	 * @param premium         Se é ou não premium
	 * @param mediationAdName Nome do adlocation
	 */
	public void notifyOnClick(@NonNull final MediationType mediationType, @NonNull final String networkName, final boolean premium, @NonNull final String mediationAdName) {
		Logger.INSTANCE.d("Click:", mediationType, networkName, premium ? "premium" : "", mediationAdName);
		for (final GarmeDexMediationListener delegate : listeners) {
			if (delegate != null) {
				delegate.onClick(mediationType, networkName, mediationAdName);
			}
		}
	}

	/**
	 * Monitora o evento de show
	 *
	 * @param mediationType   A rede que estamos ouvindo
	 * @param networkName     Qual o nome da rede
	 * @param premium         Se é ou não premium
	 * @param mediationAdName Nome do adlocation
	 */
	public void notifyOnShow(@NonNull final MediationType mediationType, @NonNull final String networkName, final boolean premium, @NonNull final String mediationAdName) {
		notifyOnShow(mediationType, networkName, premium, mediationAdName, new Info());
	}

	/**
	 * Monitora o evento de show
	 *
	 * @param mediationType   A rede que estamos ouvindo
	 * @param networkName     Qual o nome da rede
	 * @param premium         Se é ou não premium
	 * @param mediationAdName Nome do adlocation
	 * @param extraInfo       Informações extras
	 */
	public void notifyOnShow(@NonNull final MediationType mediationType, @NonNull final String networkName, final boolean premium, @NonNull final String mediationAdName, @NonNull final Info extraInfo) {
		Logger.INSTANCE.d("Show:", mediationType, networkName, premium ? "premium" : "", mediationAdName);
		for (final GarmeDexMediationListener delegate : listeners) {
			if (delegate != null) {
				delegate.onShow(mediationType, networkName, mediationAdName, extraInfo);
			}
		}
	}

	/**
	 * Monitora eventos de erros
	 *
	 * @param errorCode    O Código do erro
	 * @param errorMessage A Messagem do erro
	 * @param mediation    A rede que gerou o erro
	 * @param logMessage   qual a mensagem que está logada
	 */
	public void notifyOnError(@NonNull final String errorCode, @NonNull final String errorMessage, @NonNull final MediationType mediation, final String logMessage) {
		Logger.INSTANCE.d(errorCode + " " + errorMessage, mediation, logMessage);
		for (final GarmeDexMediationListener delegate : listeners) {
			if (delegate != null) {
				delegate.onError(errorCode + " " + errorMessage, mediation, logMessage);
			}
		}
	}

	/**
	 * Monitora o evento de recompensa
	 *
	 * @param mediation  A rede que estamos ouvindo
	 * @param network    Qual o nome da rede
	 * @param premium    Se é ou não premium
	 * @param rewardName Nome do adlocation
	 */
	public void notifyOnReward(@NonNull final MediationType mediation, @NonNull final String network, final boolean premium, @NonNull final String rewardName) {
		Logger.INSTANCE.d("Reward:", mediation, network, premium ? "premium" : "", rewardName);
		for (final GarmeDexMediationListener delegate : listeners) {
			if (delegate != null) {
				delegate.onReward(mediation, network, rewardName);
			}
		}
	}
}
