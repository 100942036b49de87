package com.veldator.dev.ObjectPopupWizard;

/**
 * Data holder class for data entered on the popup wizard form. The class sets and form name come
 * from the Object Form Wizard data; the popup query and saved file name are added here.
 */

public class WizardData extends com.veldator.dev.ObjectFormWizard.WizardData
{
   /**
    * The serialVersionUID stays fixed so serialized wizard data still loads.
    */
   private static final long serialVersionUID = 2004060209330001L;

   private String popupQueryFilter;
   private String popupQueryOrder;
   private String savedFileName;


   /**
    * All three popup fields start null, so readers must allow for a missing filter, order or saved
    * file name.
    */
   public WizardData()
   {
      super();
      this.popupQueryFilter = null;
      this.popupQueryOrder = null;
      this.savedFileName = null;
   }

   public String getPopupQueryFilter() {
      return popupQueryFilter;
   }

   public void setPopupQueryFilter(String popupQueryFilter) {
      this.popupQueryFilter = popupQueryFilter;
   }

   public String getPopupQueryOrder() {
      return popupQueryOrder;
   }

   public void setPopupQueryOrder(String popupQueryOrder) {
      this.popupQueryOrder = popupQueryOrder;
   }

   public String getSavedFileName() {
      return savedFileName;
   }

   public void setSavedFileName(String savedFileName) {
      this.savedFileName = savedFileName;
   }

}
