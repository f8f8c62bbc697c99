/*
 * Builds the main menu: a background image with a fixed percentage layout stacked over it, holding
 * three image-only buttons for the shader setting, the credits and continue. Continue and the back
 * key both return to the state GUI recorded as previous, through MetaMenuState. The shader
 * button's image follows the shader setting read when the menu is created, and each click changes
 * the setting through toggleShader and swaps the image.
 */
package com.valnetro.taxii.states;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.kotcrab.vis.ui.VisUI;
import com.kotcrab.vis.ui.widget.VisImage;
import com.kotcrab.vis.ui.widget.VisTextButton;
import com.valnetro.graphics.ResourceManager;
import com.valnetro.taxii.scene2d.FixedValuesLayout;
import com.valnetro.util.Upgradable;
import com.valnetro.util.UpgradableParameters;

public class MainMenuState extends MetaMenuState {

    // ---------------------------------------------------------------------------------------------
    private Drawable drawableShaderOn;
    /**
     * Both shader images are loaded once in create and reused by toggleShader on every click.
     */
    private Drawable drawableShaderOff;
    /**
     * Kept as a field so that toggleShader can replace its image after create has returned.
     */
    private VisTextButton buttonShader;
    // ---------------------------------------------------------------------------------------------


    // ---------------------------------------------------------------------------------------------
    @Override
    public StateType getStateType() {
        return StateType.MAIN_MENU;
    }
    // ---------------------------------------------------------------------------------------------


    // ---------------------------------------------------------------------------------------------
    @Override
    public void create(Handover handover) {

        super.create(handover);




        // create stack for layering
        Stack stack = new Stack();
        // The stack layers its children in the order they are added, so the background lies
        // beneath the layout and its buttons.
        setMainLayout(stack);

        // background image
        VisImage bgImage =
                new VisImage(ResourceManager.get().getTexture("res/graphics/ui/menu/menu_background.png"));
        stack.add(bgImage);

        // fixed values layout
        FixedValuesLayout fixedLayout = new FixedValuesLayout();
        stack.add(fixedLayout);


        // ---------------------------------------------------------------------------------------------
        // setting for shader ON / OFF
        drawableShaderOn = loadDrawable("res/graphics/ui/menu/shaders_on.png");
        drawableShaderOff = loadDrawable("res/graphics/ui/menu/shaders_off.png");
        // One variable is reused for the credits and continue images, since each button keeps its
        // own style.
        Drawable drawable;

        // The text is empty; the button shows only the image set through its style.
        buttonShader = new VisTextButton("");
        // The button starts with the off image and is switched to the on image below when the
        // setting reads 0.
        setImageOfButton(buttonShader, drawableShaderOff);
        buttonShader.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                toggleShader();
            }
        });

        Upgradable settingShader = UpgradableParameters.get().getSettingShader();
        int shaderState = settingShader.get();

        // A setting of 0 shows the on image. Any other value keeps the off image.
        if (shaderState == 0) {
            setImageOfButton(buttonShader, drawableShaderOn);
        }

        // The three buttons differ only in their second value, stepping down by 0.1: 0.75, then
        // 0.65 for credits and 0.55 for continue.
        fixedLayout.addActorWithPercentages(buttonShader, 0.05f, 0.75f, 0.8f, 0.1f);
        // ---------------------------------------------------------------------------------------------


        // ---------------------------------------------------------------------------------------------
        drawable = loadDrawable("res/graphics/ui/menu/credits.png");
        VisTextButton buttonCredits = new VisTextButton("");
        setImageOfButton(buttonCredits, drawable);
        buttonCredits.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // go to credits
                GUI.get().moveToState(StateType.CREDITS, Handover.create());
            }
        });
        fixedLayout.addActorWithPercentages(buttonCredits, 0.15f, 0.65f, 0.8f, 0.1f);
        // ---------------------------------------------------------------------------------------------


        // ---------------------------------------------------------------------------------------------
        drawable = loadDrawable("res/graphics/ui/menu/continue.png");
        VisTextButton buttonCont = new VisTextButton("");
        setImageOfButton(buttonCont, drawable);
        buttonCont.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Continue leaves the menu for whatever state was shown before it.
                goToLastState();
            }
        });
        fixedLayout.addActorWithPercentages(buttonCont, 0.05f, 0.55f, 0.8f, 0.1f);
        // ---------------------------------------------------------------------------------------------
    }
    // ---------------------------------------------------------------------------------------------


    // ---------------------------------------------------------------------------------------------
    @Override
    public void backKeyAction() {
        // The back key does the same as the continue button.
        goToLastState();
    }
    // ---------------------------------------------------------------------------------------------


    // ---------------------------------------------------------------------------------------------
    private Drawable loadDrawable(String path) {
        // Wraps the whole texture in a region, creating a new drawable on every call.
        return new TextureRegionDrawable(
                new TextureRegion(
                        ResourceManager.get().getTexture(path)));
    }
    // ---------------------------------------------------------------------------------------------


    // ---------------------------------------------------------------------------------------------
    private void setImageOfButton(VisTextButton button, Drawable drawable) {
        // use drawables, because images in buttons will not scale properly
        VisTextButton.VisTextButtonStyle style =
                new VisTextButton.VisTextButtonStyle(VisUI.getSkin()
                        .get(VisTextButton.VisTextButtonStyle.class));
        // Up, down and over all use the same image, so pressing or hovering doesn't change the
        // button's look.
        style.up = drawable;
        style.down = drawable;
        style.over = drawable;
        button.setStyle(style);
        // Turned off so that no focus frame is drawn over the image.
        button.setFocusBorderEnabled(false);
    }
    // ---------------------------------------------------------------------------------------------


    // ---------------------------------------------------------------------------------------------
    private void toggleShader () {
        // The setting is read again on each click instead of being cached from create.
        Upgradable settingShader = UpgradableParameters.get().getSettingShader();
        int shaderState = settingShader.get();

        // A value of 1 is upgraded and shows the on image. Any other value, such as 0, is
        // downgraded and shows the off image.
        if (shaderState == 1) {
            settingShader.upgrade();
            setImageOfButton(buttonShader, drawableShaderOn);
        } else {
            settingShader.downgrade();
            setImageOfButton(buttonShader, drawableShaderOff);
        }
    }
    // ---------------------------------------------------------------------------------------------

}
