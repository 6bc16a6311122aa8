/*
 * Binds the views of the dialog_language_select layout, a LinearLayout holding a RadioGroup and
 * sixteen RadioButtons, to typed final fields. Callers either inflate the layout through one of
 * the two inflate methods or pass an already inflated root to bind. Both inflate paths end in
 * bind, which looks up every child by id and only then calls the private constructor. A layout
 * missing any of the seventeen ids yields a NullPointerException naming that id instead of a
 * half-filled object.
 */
package io.github.zenvilor.bicycle_computer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.github.zenvilor.bicycle_computer.R;

public final class DialogLanguageSelectBinding implements ViewBinding {
  /**
   * Root of the layout as passed to bind; bind casts it to LinearLayout, so a root of another type
   * fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like every view field below, assigned once in the constructor, which bind reaches only after
   * every lookup has returned non-null, so none of them is ever null.
   */
  @NonNull
  public final RadioButton languageChinese;

  @NonNull
  public final RadioButton languageCzech;

  @NonNull
  public final RadioButton languageDefault;

  @NonNull
  public final RadioButton languageEnglish;

  @NonNull
  public final RadioButton languageFrench;

  @NonNull
  public final RadioButton languageGerman;

  @NonNull
  public final RadioButton languageHungarian;

  @NonNull
  public final RadioButton languageItaly;

  @NonNull
  public final RadioButton languageJapanese;

  @NonNull
  public final RadioButton languageKorea;

  @NonNull
  public final RadioButton languageNetherlands;

  @NonNull
  public final RadioButton languagePoland;

  @NonNull
  public final RadioButton languagePortugal;

  @NonNull
  public final RadioButton languageRussia;

  @NonNull
  public final RadioButton languageSpanish;

  @NonNull
  public final RadioButton languageTurkish;

  /**
   * Group holding the radio buttons; bind looks it up last of all seventeen ids.
   */
  @NonNull
  public final RadioGroup radioLanguageSelect;

  /**
   * Only bind calls this, passing its arguments by position; since sixteen parameters share the
   * type RadioButton, swapping two in either list compiles but binds each field to the wrong
   * button.
   */
  private DialogLanguageSelectBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton languageChinese, @NonNull RadioButton languageCzech,
      @NonNull RadioButton languageDefault, @NonNull RadioButton languageEnglish,
      @NonNull RadioButton languageFrench, @NonNull RadioButton languageGerman,
      @NonNull RadioButton languageHungarian, @NonNull RadioButton languageItaly,
      @NonNull RadioButton languageJapanese, @NonNull RadioButton languageKorea,
      @NonNull RadioButton languageNetherlands, @NonNull RadioButton languagePoland,
      @NonNull RadioButton languagePortugal, @NonNull RadioButton languageRussia,
      @NonNull RadioButton languageSpanish, @NonNull RadioButton languageTurkish,
      @NonNull RadioGroup radioLanguageSelect) {
    this.rootView = rootView;
    this.languageChinese = languageChinese;
    this.languageCzech = languageCzech;
    this.languageDefault = languageDefault;
    this.languageEnglish = languageEnglish;
    this.languageFrench = languageFrench;
    this.languageGerman = languageGerman;
    this.languageHungarian = languageHungarian;
    this.languageItaly = languageItaly;
    this.languageJapanese = languageJapanese;
    this.languageKorea = languageKorea;
    this.languageNetherlands = languageNetherlands;
    this.languagePoland = languagePoland;
    this.languagePortugal = languagePortugal;
    this.languageRussia = languageRussia;
    this.languageSpanish = languageSpanish;
    this.languageTurkish = languageTurkish;
    this.radioLanguageSelect = radioLanguageSelect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLanguageSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no LayoutParams from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLanguageSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because with true LayoutInflater returns the parent rather
    // than the layout root, and bind would then be handed the parent; parent is still used to
    // build the root's LayoutParams.
    View root = inflater.inflate(R.layout.dialog_language_select, parent, false);
    if (attachToParent) {
      // Attaching is done by hand after inflating; a true attachToParent requires a non-null
      // parent, as addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLanguageSelectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    // Normal completion of this block is impossible because it ends in a return, so the code after
    // it is reached only through a break.
    missingId: {
      // Lookups run in a fixed order and stop at the first miss: if both language_czech and
      // radio_language_select were absent, the message names only language_czech, which is checked
      // second.
      id = R.id.language_chinese;
      RadioButton languageChinese = ViewBindings.findChildViewById(rootView, id);
      if (languageChinese == null) {
        break missingId;
      }

      id = R.id.language_czech;
      RadioButton languageCzech = ViewBindings.findChildViewById(rootView, id);
      if (languageCzech == null) {
        break missingId;
      }

      id = R.id.language_default;
      RadioButton languageDefault = ViewBindings.findChildViewById(rootView, id);
      if (languageDefault == null) {
        break missingId;
      }

      id = R.id.language_english;
      RadioButton languageEnglish = ViewBindings.findChildViewById(rootView, id);
      if (languageEnglish == null) {
        break missingId;
      }

      id = R.id.language_french;
      RadioButton languageFrench = ViewBindings.findChildViewById(rootView, id);
      if (languageFrench == null) {
        break missingId;
      }

      id = R.id.language_german;
      RadioButton languageGerman = ViewBindings.findChildViewById(rootView, id);
      if (languageGerman == null) {
        break missingId;
      }

      id = R.id.language_hungarian;
      RadioButton languageHungarian = ViewBindings.findChildViewById(rootView, id);
      if (languageHungarian == null) {
        break missingId;
      }

      id = R.id.language_italy;
      RadioButton languageItaly = ViewBindings.findChildViewById(rootView, id);
      if (languageItaly == null) {
        break missingId;
      }

      id = R.id.language_japanese;
      RadioButton languageJapanese = ViewBindings.findChildViewById(rootView, id);
      if (languageJapanese == null) {
        break missingId;
      }

      id = R.id.language_korea;
      RadioButton languageKorea = ViewBindings.findChildViewById(rootView, id);
      if (languageKorea == null) {
        break missingId;
      }

      id = R.id.language_netherlands;
      RadioButton languageNetherlands = ViewBindings.findChildViewById(rootView, id);
      if (languageNetherlands == null) {
        break missingId;
      }

      id = R.id.language_poland;
      RadioButton languagePoland = ViewBindings.findChildViewById(rootView, id);
      if (languagePoland == null) {
        break missingId;
      }

      id = R.id.language_portugal;
      RadioButton languagePortugal = ViewBindings.findChildViewById(rootView, id);
      if (languagePortugal == null) {
        break missingId;
      }

      id = R.id.language_russia;
      RadioButton languageRussia = ViewBindings.findChildViewById(rootView, id);
      if (languageRussia == null) {
        break missingId;
      }

      id = R.id.language_spanish;
      RadioButton languageSpanish = ViewBindings.findChildViewById(rootView, id);
      if (languageSpanish == null) {
        break missingId;
      }

      id = R.id.language_turkish;
      RadioButton languageTurkish = ViewBindings.findChildViewById(rootView, id);
      if (languageTurkish == null) {
        break missingId;
      }

      id = R.id.radio_language_select;
      // The generic result of findChildViewById is cast to the variable's type, so a view with
      // this id that is not a RadioGroup fails with ClassCastException rather than reaching the
      // null check.
      RadioGroup radioLanguageSelect = ViewBindings.findChildViewById(rootView, id);
      if (radioLanguageSelect == null) {
        break missingId;
      }

      return new DialogLanguageSelectBinding((LinearLayout) rootView, languageChinese,
          languageCzech, languageDefault, languageEnglish, languageFrench, languageGerman,
          languageHungarian, languageItaly, languageJapanese, languageKorea, languageNetherlands,
          languagePoland, languagePortugal, languageRussia, languageSpanish, languageTurkish,
          radioLanguageSelect);
    }
    // Turns the numeric id into its full resource name, of the form package:type/entry, so the
    // message names the view, for example ending in id/language_czech.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
