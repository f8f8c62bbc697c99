/*
 * Builds the end-of-day summary screen once in create, laid out by percentages over a background
 * image. It shows the day number or the tutorial title, money earned today, one label per active
 * challenge, and either one new highscore or a random tip, plus the player's money balance.
 * Buttons lead to the main menu, the shop state and the day-end state, which saves and prepares
 * the next day. Nothing is stored on save; load rebuilds the screen from the current statistics,
 * challenge system and player state.
 */
package com.valnetro.taxii.states;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.kotcrab.vis.ui.widget.VisImage;
import com.kotcrab.vis.ui.widget.VisImageButton;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTextButton;
import com.valnetro.challenge.Challenge;
import com.valnetro.challenge.ChallengePart;
import com.valnetro.graphics.ResourceManager;
import com.valnetro.random.Randomizer;
import com.valnetro.random.Util;
import com.valnetro.savegame.IOData;
import com.valnetro.savegame.IOFailedException;
import com.valnetro.statistics.StatisticCounterType;
import com.valnetro.statistics.Statistics;
import com.valnetro.taxii.challenge.TaxiChallengeSystem;
import com.valnetro.taxii.ctrl.PlayerState;
import com.valnetro.taxii.scene2d.FixedValuesLayout;
import com.valnetro.taxii.scene2d.TaxiiLabel;
import com.valnetro.taxii.scene2d.TaxiiLabelList;
import com.valnetro.taxii.tutorial.TutorialManager;
import com.valnetro.util.TaxiUtil;

import java.util.ArrayList;

public class DeBriefingState extends MenuState {

	@Override
	public StateType getStateType() {
		return StateType.DE_BRIEFING;
	}

	@Override
	public void create(Handover handover) {
        super.create(handover);

        boolean isTutorial = TutorialManager.get().isTutorialDebriefing();

        // create the main layout
        Stack stack = new Stack();
        setMainLayout(stack);

        // background
        VisImage bgImage = new VisImage(ResourceManager.get().getTexture("res/graphics/ui/debriefing/debriefing_background.png"));
        stack.add(bgImage);

        FixedValuesLayout fixedLayout = new FixedValuesLayout();
        stack.add(fixedLayout);

        // The day count is shown one-based: with 0 days counted the title reads End of Day 1.
        String titleString = "End of Day "+ (PlayerState.get().getCurrentNumberOfGameDays() + 1);

        if(isTutorial){
            titleString = "End of Tutorial";
        }

        //Title
        VisLabel title = new VisLabel(titleString, skin.get("briefing-title", Label.LabelStyle.class));
        title.setAlignment(Align.center);
        fixedLayout.addActorWithPercentages(title, 0.4f, 0.90f, 0.2f, 0.05f);

        //main menu button
        VisImageButton mainMenuButton = new VisImageButton(skin.get("main-menu-button2", VisImageButton.VisImageButtonStyle.class));
        mainMenuButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                GUI.get().moveToState(StateType.MAIN_MENU, Handover.create());
            }
        });
        fixedLayout.addActorWithPercentages(mainMenuButton, 0.8f, 0.84f, 0.15f);

        //List of activities
        TaxiiLabelList labels = new TaxiiLabelList();
        // Today's values are still available here because DayEndState calls onDayEnd only after
        // this screen.
        labels.addLabel("Earned money today", TaxiUtil.createMoneyString(Statistics.get().getValueToday(StatisticCounterType.EARNED_MONEY)), TaxiiLabel.Type.MONEY);
        // Every active challenge gets exactly one label, worded by whether checkSuccess passes.
        for(Challenge challenge : TaxiChallengeSystem.get().getActiveChallenges()){
            if(TaxiChallengeSystem.get().getChallengeSystem().checkSuccess(challenge)){
                // On success one part is chosen at random from all parts and shown as its metric
                // value over the target that the scaling gives for the challenge's iteration,
                // followed by the reward.
                ChallengePart<?> part = Util.getRandomElement(challenge.getAllChallengeParts());
                String message =
                        "Success: " + part.getMetric().getValueFomatted() + " / " + part.getScaling().calculateValue(challenge.getIteration()).toFormattedString() +"\n" +
                        "Reward: " + TaxiUtil.createMoneyString(challenge.getReward());
                labels.addLabel(challenge.getAllChallengePartMessages(), message, TaxiiLabel.Type.CHALLENGE);
            }
            else {
                // On failure the part is drawn only from the unfinished parts, so the value shown
                // is one that missed its target, and the label title is that part's message alone.
                ChallengePart<?> part = Util.getRandomElement(challenge.getUnfinishedParts());
                String message =
                        "Challenge Failed!\n"+
                                part.getMetric().getValueFomatted() +
                                " / " + part.getScaling().calculateValue(challenge.getIteration()).toFormattedString();
                labels.addLabel(challenge.getChallengePartMessage(part), message, TaxiiLabel.Type.CHALLENGE);
            }
        }

        //pick 1 new highscore if any
        // create and fill a list of highscores worth showing
        ArrayList<StatisticCounterType> possibleHighscore = new ArrayList<StatisticCounterType>();
        for (StatisticCounterType type : StatisticCounterType.values()) {
            // Only strictly higher values count: with a daily best of 120, a value of 120 today is
            // no highscore, but 121 is.
            if (type.ShowAsHighscore() && Statistics.get().getValueToday(type) > Statistics.get().getDailyBest(type)){
                possibleHighscore.add(type);
            }
        }

        if(possibleHighscore.size() > 0){
        	// The random index lies in [0, size), so exactly one highscore is shown even when
        	// several were beaten.
        	StatisticCounterType highscoreType = possibleHighscore.get(Randomizer.get().nextInt(possibleHighscore.size()));
            labels.addLabel("New Highscore \"" + highscoreType.toString() + "\":\n" + Statistics.get().getValueFormattedToday(highscoreType) + highscoreType.getUnit(), TaxiiLabel.Type.INFO);
        }
        else{
            // Without a new highscore, the info slot falls back to a random tip from the
            // pre-briefing.
            labels.addLabel(PreBriefingState.UsefulInformation.getRandomInfo(), TaxiiLabel.Type.INFO);
        }

        fixedLayout.addActorWithPercentages(labels, 0.5f, 0.80f);

        //Shop button
        VisTextButton shopButton = new VisTextButton("", skin.get("shop-button", VisTextButton.VisTextButtonStyle.class));
        shopButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // GUI creates the Shop state for POST_BRIEFING.
                GUI.get().moveToState(StateType.POST_BRIEFING, Handover.create());
            }
        });
        fixedLayout.addActorWithPercentages(shopButton, 0.047f, 0.13f, 0.20f);

        //Next Day button
        VisTextButton nextDayButton = new VisTextButton("", skin.get("next-button", VisTextButton.VisTextButtonStyle.class));
        nextDayButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Checked again at click time instead of reusing isTutorial; the tutorial is ended
                // before the switch to DAY_END.
                if(TutorialManager.get().isTutorialDebriefing()){
                    TutorialManager.get().endTutorial();
                }
				GUI.get().moveToState(StateType.DAY_END, Handover.create());
            }
        });
        fixedLayout.addActorWithPercentages(nextDayButton, 0.800f, 0.032f, 0.185f);
        
        //Money Balance display
        String moneyString = TaxiUtil.createMoneyString(PlayerState.get().getMoney());
        VisLabel moneyLabel = new VisLabel(moneyString, skin.get("briefing-title", Label.LabelStyle.class));
        // Black overrides the style's color for this label only.
        moneyLabel.setColor(Color.BLACK);
        moneyLabel.setAlignment(Align.center);
        fixedLayout.addActorWithPercentages(moneyLabel, 0.76f, 0.168f, 0.2f, 0.05f);

	}

	@Override
	public void backKeyAction() {
		GUI.get().moveToState(StateType.MAIN_MENU, Handover.create());
    }

	@Override
    public void load(IOData savegame) throws IOFailedException {
        // create receives a null handover, so every title, label and value is read fresh from the
        // current game data.
        create(null); //just recreate the state
    }

    @Override
    public void save(IOData savegame) throws IOFailedException {
        // nothing to be done...
    }

}
