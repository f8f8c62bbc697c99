/*
 * Shows the credits screen: a background image under a layout of percentage-placed widgets, a
 * scroll pane that scrolls a column of centered credit labels by itself, and a car image that
 * drives left to right at random heights. create builds everything once and keeps the scroll pane,
 * car image, car drawables and car position in fields. render then advances both animations every
 * frame. A Licenses button swaps the pane's content between the credit column and a wrapped label
 * holding the packaged license text, and showsNames records which one is shown. Nothing is saved,
 * and load simply rebuilds the screen.
 */
package com.valnetro.taxii.states;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.kotcrab.vis.ui.widget.VisImage;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTextButton;
import com.valnetro.graphics.ResourceManager;
import com.valnetro.random.Util;
import com.valnetro.savegame.IOData;
import com.valnetro.savegame.IOFailedException;
import com.valnetro.taxii.scene2d.FixedValuesLayout;
import com.valnetro.util.GameParameters;
import com.valnetro.util.Vector;

public class CreditsState extends MetaMenuState{

    private Image car;
    /**
     * The three slot drawables a respawned car picks its look from.
     */
    private Drawable[] carDrawables;
    private ScrollPane scrollPane;
    /**
     * Car position in pixels, changed in place by newCarSpawn and driveCar and copied to the image
     * every frame.
     */
    private Vector carPosition;

    /**
     * True while the pane shows the credit labels; render auto-scrolls only then, and each press
     * of the Licenses button flips it.
     */
    boolean showsNames = true;

    @Override
    public void create(Handover handover) {
        super.create(handover);

        // create the main layout
        Stack stack = new Stack();
        setMainLayout(stack);

        // background
        VisImage bgImage = new VisImage(ResourceManager.get().getTexture("res/graphics/ui/credits/credits_background.png"));
        // The Stack layers its children, so the background lies under the fixed layout that holds
        // every widget.
        stack.add(bgImage);

        FixedValuesLayout layout = new FixedValuesLayout();
        stack.add(layout);

        VerticalGroup creditLabels = new VerticalGroup();
        // The leading blank lines pad the top of the column so the first text sits lower in the
        // pane before scrolling lifts it.
        creditLabels.addActor(createCreditHeadlineLabel("\n\n\n\n\n\n\n\n\n\n\n\npixel harbor studio\n"));
        creditLabels.addActor(createCreditHeadlineLabel("DEVELOPERS"));
        creditLabels.addActor(createCreditLabel("Alex Brenner\nChris M. Talbot\nDana Kessler\nEli Marquez-Ortega\nRobin Vale\n\n"));
        creditLabels.addActor(createCreditHeadlineLabel("TESTING"));
        creditLabels.addActor(createCreditLabel("We would like to thank\n all our testers for their\n time and usefull feedback!\n\nAnn\nBen\nCara\nDean\n\n"));
        creditLabels.addActor(createCreditHeadlineLabel("PHOTOGRAPHY"));
        creditLabels.addActor(createCreditLabel("Thanks to user photouser42 on\n pixabay.com for the photo of\n San Francisco.\n\n"));
        creditLabels.addActor(createCreditHeadlineLabel("SOFTWARE"));
        creditLabels.addActor(createCreditLabel("This game would not have \nbeen possible without these \ngreat open source tools:\n\nAndroid Logger\nGimp\nGuava\nInkscape\nJackson\nlibGDX\nSl4j\nVis-UI\n\nSee the licenses tab\nfor more information about\n the libraries.\n\n\n\n"));
        // Trailing blank lines leave room after the last entry before scrolling reaches its end.
        creditLabels.addActor(createCreditHeadlineLabel("visit us on\nwww.pixel-harbor.example\n\n\n\n\n\n\n"));

        scrollPane = new ScrollPane(creditLabels);
        layout.addActorWithPercentages(scrollPane, 0.1f, 0.05f, 0.8f, 0.55f);

        //setup taxi slots
        Drawable carNormal = skin.getDrawable("slot-normal");
        Drawable carPickUp = skin.getDrawable("slot-pickup");
        Drawable carLimousine = skin.getDrawable("slot-limousine");
        carDrawables = new Drawable[]{carNormal,carPickUp,carLimousine};
        car = new Image(carDrawables[0]);
        carPosition = new Vector(0,0);
        // Replaces the first drawable and the zero position right away with a random look and
        // start point.
        newCarSpawn();
        layout.addActorWithPercentages(car, carPosition.getX(), carPosition.getY(), 0.1f);

        //Label containing the licence text
        final String licenseText = loadLicensesText();
        final VisLabel licenseLabel = new VisLabel(licenseText);
        licenseLabel.setWrap(true);

        VisTextButton backButton = new VisTextButton("Back");
        layout.addActorWithPercentages(backButton, 0.01f, 0.00f, 0.15f, 0.05f);
        backButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                // GUI only records the target here; the switch itself happens at the start of its
                // next render.
                GUI.get().moveToState(StateType.MAIN_MENU, Handover.create());
            }
        });

        final VisTextButton licenseButton = new VisTextButton("Licenses");
        layout.addActorWithPercentages(licenseButton, 0.84f, 0.00f, 0.15f, 0.05f);
        licenseButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                // The same two widgets are swapped back and forth, so the credit column keeps its
                // labels between toggles.
                if(showsNames){
                    scrollPane.setWidget(licenseLabel);
                    licenseButton.setText("People");
                    showsNames = false;
                }
                else{
                    scrollPane.setWidget(creditLabels);
                    licenseButton.setText("Licenses");
                    showsNames = true;
                }
            }
        });
    }

    private VisLabel createCreditLabel(String text) {
        VisLabel creditsLabel = new VisLabel(text , skin.get("credits-normal-text", Label.LabelStyle.class));
        creditsLabel.setWrap(true);
        creditsLabel.setAlignment(Align.center);
        return creditsLabel;
    }

    private VisLabel createCreditHeadlineLabel(String text) {
        VisLabel creditsLabel = new VisLabel(text , skin.get("credits-headline-text", Label.LabelStyle.class));
        creditsLabel.setWrap(true);
        creditsLabel.setAlignment(Align.center);
        return creditsLabel;
    }

    @Override
    public void render() {
        super.render();
        driveCar();
        if(showsNames) {
            // 0.7 pixels per frame, about 42 pixels per second at 60 frames per second; ScrollPane
            // clamps scrollY to its range, so scrolling simply halts at the bottom.
            scrollPane.setScrollY(scrollPane.getScrollY()+0.7f);
        }
    }

    /**
     * The device back key does the same as the Back button.
     */
    @Override
    protected void backKeyAction() {
        GUI.get().moveToState(StateType.MAIN_MENU, Handover.create());
    }

    /**
     * Moves the car right by 0.5% of the game width each frame and respawns it once x has passed
     * the full width. With a width of 800 that is 4 pixels a frame, so a pass from -30 to beyond
     * 800 takes about 208 frames. The check runs before the step, so a respawned car is first
     * drawn at -26.
     */
    private void driveCar(){

        if(carPosition.getX() > GameParameters.getPercentageOfGameWidth(1.0f)){
            newCarSpawn();

        }
        carPosition.add(new Vector(GameParameters.getPercentageOfGameWidth(0.005f), 0));
        car.setPosition(carPosition.getX(),carPosition.getY());
    }

    /**
     * x = -30 starts the car just left of the visible area; y is a random value from 0 up to half
     * the game height, and the drawable is redrawn at random, so the look may change each pass.
     */
    private void newCarSpawn(){
        carPosition.setX(-30);
        carPosition.setY(GameParameters.getPercentageOfGameHeight((float)Math.random()*0.5f));
        car.setDrawable(Util.getRandomElement(carDrawables));

    }

    private String loadLicensesText(){
        FileHandle file = Gdx.files.internal("res/LICENSE");
        return file.readString();
    }

    @Override
    public void save(IOData savegame) throws IOFailedException {
        // nothing to do here
    }

    /**
     * create is called with a null handover here, so create and super.create must cope with null.
     */
    @Override
    public void load(IOData savegame) throws IOFailedException {
        //animation position etc does not have to be stored. simply recreate the ui
        create(null);
    }

    @Override
    public StateType getStateType() {
        return StateType.CREDITS;
    }

}
