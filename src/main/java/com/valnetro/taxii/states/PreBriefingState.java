/*
 * Builds the screen shown before a game day starts. It shows a main-menu button, a title with the
 * coming day number or "Tutorial", and a list of labels. Outside the tutorial the labels hold the
 * active challenges and a random tip, and a shop button leads to the post-briefing. Inside the
 * tutorial there are only fixed welcome labels and no shop. The go button moves to the game state
 * with a handover that carries a "tutorial" flag in tutorial mode. A taxi slot widget sits at the
 * bottom next to a hidden taxi selection window. load rebuilds the screen through create(null),
 * and save stores nothing.
 */
package com.valnetro.taxii.states;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.kotcrab.vis.ui.widget.VisImage;
import com.kotcrab.vis.ui.widget.VisImageButton;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTextButton;
import com.valnetro.challenge.Challenge;
import com.valnetro.graphics.ResourceManager;
import com.valnetro.random.Util;
import com.valnetro.savegame.IOData;
import com.valnetro.savegame.IOFailedException;
import com.valnetro.taxii.challenge.TaxiChallengeSystem;
import com.valnetro.taxii.ctrl.PlayerState;
import com.valnetro.taxii.scene2d.FixedValuesLayout;
import com.valnetro.taxii.scene2d.SelectTaxisWidget;
import com.valnetro.taxii.scene2d.TaxiSlotWidget;
import com.valnetro.taxii.scene2d.TaxiiLabel;
import com.valnetro.taxii.scene2d.TaxiiLabelList;
import com.valnetro.taxii.tutorial.TutorialManager;
import com.valnetro.util.GameParameters;

public class PreBriefingState extends MenuState {

    // ---------------------------------------------------------------------------------------------
    @Override
    public StateType getStateType() {
        return StateType.PRE_BRIEFING;
    }
    // ---------------------------------------------------------------------------------------------


    // ---------------------------------------------------------------------------------------------
    @Override
    public void create(Handover handover) {
        super.create(handover);

        // Read once here. It decides the title, the labels, whether a shop button is added, and
        // the parameters of the go handover.
        boolean isTutorial = TutorialManager.get().isActive();

        // create stack for layering
        Stack stack = new Stack();
        // The stack layers its children in the order added: background, then the fixed layout,
        // then the taxi selection container.
        setMainLayout(stack);

        // background image
        VisImage bgImage =
                new VisImage(ResourceManager.get().getTexture("res/graphics/ui/prebriefing/prebriefing_background.jpg"));
        stack.add(bgImage);

        // fixed values layout
        FixedValuesLayout fixedLayout = new FixedValuesLayout();
        stack.add(fixedLayout);


        // main menu button
        VisImageButton mainMenuButton = new VisImageButton(skin.get("main-menu-button", VisImageButton.VisImageButtonStyle.class));
        mainMenuButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // go to main menu
                GUI.get().moveToState(StateType.MAIN_MENU, Handover.create());
            }
        });

        fixedLayout.addActorWithPercentages(mainMenuButton, 0.f, 0.95f, 0.1f, 0.05f);


        // title
        String titleString = "D A Y  " + (PlayerState.get().getCurrentNumberOfGameDays() + 1);
        if (isTutorial) {
            // In the tutorial the day title is replaced outright.
            titleString = "Tutorial";
        }

        VisLabel title = new VisLabel(titleString, skin.get("briefing-title", Label.LabelStyle.class));
        title.setAlignment(Align.center);
        fixedLayout.addActorWithPercentages(title, 0.4f, 0.675f, 0.2f, 0.05f);


        // labels with challenges and other information
        TaxiiLabelList labels = new TaxiiLabelList();
        if (!isTutorial) {

            // New challenges are picked only when none are active, so unfinished ones carry over
            // to the next day. Each pick takes two.
            if (!TaxiChallengeSystem.get().hasActiveChallenges()) {
                // TODO: Number of Challenges is hardcoded
                TaxiChallengeSystem.get().pickNewChallenges(2);
            }

            // active challenges
            for (Challenge c : TaxiChallengeSystem.get().getActiveChallenges()) {
                // One label is added per active challenge, joining all of that challenge's part
                // messages.
                labels.addLabel("Challenge: " + c.getAllChallengePartMessages(), TaxiiLabel.Type.CHALLENGE);
            }

            // One tip is chosen each time the screen is built, including when it is rebuilt by
            // load.
            labels.addLabel(UsefulInformation.getRandomInfo(), TaxiiLabel.Type.INFO);

            // shop button
            VisTextButton shopButton = new VisTextButton("", skin.get("shop-button", VisTextButton.VisTextButtonStyle.class));
            shopButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // go to post briefing
                    GUI.get().moveToState(StateType.POST_BRIEFING, Handover.create());
                }
            });
            // The shop button exists only outside the tutorial.
            fixedLayout.addActorWithPercentages(shopButton, 0.65f, 0.167f, 0.1f);

        } else {
            // The tutorial shows fixed welcome text instead of challenges and a tip.
            labels.addLabel("Welcome to Tiny Taxis!", TaxiiLabel.Type.INFO);
            labels.addLabel("Press \"GO\" to start the Tutorial", TaxiiLabel.Type.INFO);
        }
        // The label list is placed for both branches after it has been filled.
        fixedLayout.addActorWithPercentages(labels, 0.5f, 0.525f);


        // ---------------------------------------------------------------------------------------------
        // go button
        Handover gameHandover = Handover.create();
        // The handover is built once in create, so the flag reflects tutorial state when the
        // screen was made, not when GO is pressed.
        if(isTutorial) {
            gameHandover.putParameter("tutorial", true);
        }
        VisTextButton goButton = new VisTextButton("", skin.get("go-button", VisTextButton.VisTextButtonStyle.class));
        goButton.addListener( new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // start the game
                GUI.get().moveToState(StateType.GAME, gameHandover);
            }
        });
        fixedLayout.addActorWithPercentages(goButton, 0.8f, 0.145f, 0.18f);
        // ---------------------------------------------------------------------------------------------


        // ---------------------------------------------------------------------------------------------
        // taxi selection
        SelectTaxisWidget carSelectWindow = new SelectTaxisWidget();
        Container<Actor> carSelectContainer = new Container<>(carSelectWindow);
        // The container is anchored at the bottom, padded up by 13.5% of the game height, and
        // fills the full width and 20% of the height.
        carSelectContainer.bottom().padBottom(GameParameters.getPercentageOfGameHeight(0.135f)).fill(1f, 0.2f);
        // The selection window starts hidden and is handed to the TaxiSlotWidget below.
        carSelectWindow.setVisible(false);
        // Added after the fixed layout, so it is drawn above the buttons and labels.
        stack.add(carSelectContainer);

        TaxiSlotWidget taxiSlotWidget = new TaxiSlotWidget(skin, carSelectWindow);
        fixedLayout.addActorWithPercentages(taxiSlotWidget, 0.1f, 0.02f, 0.8f, 0.1f);
        // ---------------------------------------------------------------------------------------------
    }
    // ---------------------------------------------------------------------------------------------


    // ---------------------------------------------------------------------------------------------
    @Override
    protected void backKeyAction() {
        // switch to main menu
        GUI.get().moveToState(StateType.MAIN_MENU, Handover.create());
    }
    // ---------------------------------------------------------------------------------------------


    // ---------------------------------------------------------------------------------------------
    @Override
    public void load(IOData savegame) throws IOFailedException {
        // let's create the pre briefing once more
        create(null);
    }
    // ---------------------------------------------------------------------------------------------


    // ---------------------------------------------------------------------------------------------
    @Override
    public void save(IOData savegame) throws IOFailedException {
        // nothing to save here
    }
    // ---------------------------------------------------------------------------------------------


    // ---------------------------------------------------------------------------------------------
    static class UsefulInformation {

        // ---------------------------------------------------------------------------------------------
        private static String[] infos = new String[] {
                "Click on passengers to see their destination.",
                "Beware of traffic jam on the bridge due to ongoing construction work.",
                "Hire new drivers to drive more cars in parallel.",
                "Some passengers give you bonus money.",
                "Business men are always in a hurry. Be quick not to lose them.",
                "The lamp on the taxi indicates if it is full or not.",
                "Tourists are always interested to see the highlights of the city.",
                "Click on your phone's <back> button to pause during the game."
        };
        // ---------------------------------------------------------------------------------------------


        // ---------------------------------------------------------------------------------------------
        static String getRandomInfo() {
            // Returns one of the eight tips above through Util.getRandomElement.
            return Util.getRandomElement(infos);
        }
        // ---------------------------------------------------------------------------------------------

    }

}
