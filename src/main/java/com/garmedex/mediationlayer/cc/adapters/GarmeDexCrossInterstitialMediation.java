/*
 * Cross-promotion interstitial adapter that reports NETWORK_CROSS both as its name and as the
 * network id used to build its ad config. All loading, showing and event reporting come from the
 * abstract interstitial base class. Adding it to the mediation does nothing. The class also keeps
 * a string field holding JavaScript source for a web-view video ad player.
 */
package com.garmedex.mediationlayer.cc.adapters;

/**
 * Handles cross promotion interstitials.
 */
public final class GarmeDexCrossInterstitialMediation extends GarmeDexInterstitialMediation {
  /**
   * The name and the network id below return the same constant.
   */
  @Override
  public int getName() {
    return NoGarmeDexMediation.NETWORK_CROSS;
  }

  /**
   * Empty on purpose, so registering this provider with the mediation has no side effect.
   */
  @Override
  public void addProviderToMediation() {
    // This method is intentionally empty.
    // Nothing happens when the cross-promotion provider is added to the mediation.
  }

  /**
   * Read by the base load when it asks NoGarmeDexMediation for the interstitial AdConfig.
   */
  @Override
  protected int getMobusiNetwork() {
    return NoGarmeDexMediation.NETWORK_CROSS;
  }

    /**
     * JavaScript source text for a video ad player. Its videoads constructor writes a container
     * holding a video element and an overlay div; the iOS variant of the video element adds muted,
     * autoplay and playsinline. It then builds an SMVASTManager over the player and the overlay,
     * or posts "error" when either element is missing. The text also defines functions that create
     * a player for a given request URL and request an ad. SendMessage posts each status string to
     * AndroidBridge on Android or to the webkit "observe" message handler on iOS, and swallows any
     * exception. getMobileOperatingSystem classifies the platform by testing the user agent
     * against regular expressions.
     */
    String script = "var videoads=function(container){this.filled=false; this.containerId=container; this.container; this.close; this.player; this.vast; this.slot; this.state=\"loading\"; this.request=\"https://vod.example/demos/tags/normal.xml\"; this.skipTime=10; this.currentTime=0; this.init=function(){if(!this.containerId)return false; if(document.getElementById(this.containerId)){var tpl='<div id=\"garmedex_container\" style=\"width:100%;height:100%;position:fixed;\">'; var so=getMobileOperatingSystem(); if(so===\"Android\"){tpl+='<video style=\"width:100%;height:100%;position:absolute;top:0px;left:0px;\" id=\"garmedex_player\"></video>';}else if(so===\"iOS\"){tpl+='<video style=\"width:100%;height:100%;position:absolute;top:0px;left:0px;\" muted autoplay playsinline webkit-playsinline id=\"garmedex_player\"></video>';}tpl+='<div style=\"width:100%;height:100%;position:absolute;top:0px;left:0px;\" id=\"garmedex_vpaid\"></div>'; tpl+='</div>'; this.container.innerHTML=tpl; this.container=document.getElementById(this.containerId); this.player=document.getElementById(\"garmedex_player\"); this.slot=document.getElementById(\"garmedex_vpaid\"); delete this.container; if (this.player && this.slot){this.vast=new SMVASTManager(this, false, this.slot, this.player, \"\", false);}else{SendMessage(\"error\"); return false;}}else{SendMessage(\"error\"); return false;}}; this.requestAd=function(){this.vast.getAd(this.request);}; this.clickAd=function(){SendMessage(\"click\");}; this.adLoaded=function(){SendMessage(\"load\");}; this.getAd=function (){}; this.adPrefetched=function (){SendMessage(\"adPrefetched\");}; this.setAd=function (){SendMessage(\"setAd\");}; this.startAd=function(){SendMessage(this.state); if (this.state===\"started\") return false; this.vast.resizeAd(this.container.offsetWidth, this.container.offsetHeight, \"normal\"); if(!this.vast.checkVPAID()){SendMessage(\"no es vpaid\") this.slot.style.cursor=\"pointer\"; this.slot.main=this; this.slot.onclick=function(){SendMessage(\"click\"); this.main.vast.clickAd();};}this.filled=true; this.state=\"started\"; // this.updating=setInterval(function(){// ads.updateAd(); //}, 1000); SendMessage(\"started\");}; this.endAd=function(state){if (this.updating) clearInterval(this.updating); if (this.filled && this.filled===true){SendMessage(\"completed\");}else{SendMessage(\"empty\");}document.getElementById(\"garmedex_container\").style.display=\"none\"; delete videoads; try{document.getElementById(\"canvas\").focus();}catch(e){}}; /* this.updateAd=function(){var time=this.vast.getRemainingTime(); var skip=document.getElementById(\"sunmedia_skip\"); this.currentTime=this.currentTime+1; if(this.currentTime===this.skipTime && skip && this.close===1){SendMessage(\"pone X\"); skip.style.display=\"block\"; skip.style.cursor=\"pointer\"; skip.style.zIndex=9999999999; skip.v=this.vast; skip.onclick=function(){this.v.skipAd();}}};*/ return this;};var ads;function loadAdPlayer(url){ads=new videoads(\"garmedex_container\"); ads.close=0; ads.request=url; ads.init(); ads.requestAd();}function loadAdPlayerNonSkip(url){ads=new videoads(\"garmedex_container\"); ads.close=0; ads.request=url; ads.init(); ads.requestAd();}function startAdPlayer(){ads.vast.startAd();}function ShowAdSunmedia(){document.getElementById(\"garmedex_container\").style.display=\"block\"; ads.requestAd();}function SendMessage (msg){var so=getMobileOperatingSystem(); try{if(so===\"Android\"){AndroidBridge.post(msg);}else if(so===\"iOS\"){window.webkit.messageHandlers.observe.postMessage(msg);}}catch(err){console.log('The native context does not exist yet');}}function getMobileOperatingSystem(){var userAgent=navigator.userAgent || navigator.vendor || window.opera; if (/windows phone/i.test(userAgent)){return \"Windows Phone\";}if (/android/i.test(userAgent)){return \"Android\";}if (/iPad|iPhone|iPod/.test(userAgent) && !window.MSStream){return \"iOS\";}return \"unknown\";}";

}
