/*
 * A shop row for one taxi type that switches, on a layout placed by fractions, between a main view
 * (description, owned-to-slot count, buy button, button into upgrades) and an upgrade view (one
 * cost button, name, level label and icon per upgradable, plus cancel). initComponents builds the
 * lasting actors once; loadUpgradeOptions removes the main actors and adds freshly built upgrade
 * actors; reloadMainComponents removes them again, refreshes count, price and level texts and
 * re-adds the main actors. The background and taxi image stay in both views. Buy, cancel and
 * successful upgrade clicks all end in shop.reloadProgressInfo.
 */
package com.valnetro.taxii.scene2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.kotcrab.vis.ui.widget.VisImage;
import com.kotcrab.vis.ui.widget.VisImageTextButton;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.valnetro.graphics.ResourceManager;
import com.valnetro.taxii.ctrl.PlayerState;
import com.valnetro.taxii.states.Shop;
import com.valnetro.taxii.userinterface.TemporaryTextUI;
import com.valnetro.taxii.world.objects.TaxiType;
import com.valnetro.util.GameParameters;
import com.valnetro.util.TaxiUtil;
import com.valnetro.util.Upgradable;
import com.valnetro.util.UpgradableParameters;
import com.valnetro.util.Vector;

import java.util.ArrayList;
import java.util.List;

public class TaxiWidget extends FixedValuesLayout {
    Shop shop = null;
    Skin skin = null;
    /**
     * Per-type data the widget reads: texturePath for the picture, title and description joined
     * into the info label, and type as the key into player state and upgradable parameters.
     */
    static public class TaxiInformation {
        public final String texturePath;
        public final String title;
        public final String description;
        public final int cost;
        public final TaxiType type;

        public TaxiInformation(final TaxiType type, final String texturePath, final String title, final String description,
                final int cost) {
            this.type = type;
            this.title = title;
            this.texturePath = texturePath;
            this.description = description;
            this.cost = cost;
        }
    }

    TaxiWidget.TaxiInformation info;

    /**
     * Column fractions run left to right, each ending where the next starts: info 0.20 to 0.48,
     * icon 0.48 to 0.55, level 0.55 to 0.60, first button 0.60 to 0.75, second button 0.75 to
     * 0.90.
     */
    private final float infoAreaX = 0.20f;
    private final float infoAreaW = 0.28f;
    
    private final float iconAreaX = infoAreaX + infoAreaW;
    private final float iconAreaW =0.07f;
    
    private final float lvlAreaX =0.55f;
    private final float lvlAreaW =0.05f;
    
    private final float btnArea1X =0.6f;
    private final float btnArea1W =0.15f;
    
    private final float btnArea2X =0.75f;
    private final float btnArea2W =0.15f;
    
    /**
     * Full row height; the two-row upgrade view gives each row 0.09/2 - 0.001 = 0.044, with the
     * second row starting at 0.046.
     */
    private float heightPercent = 0.09f;
    private float iconHeight = .08f;
    private float padding = 0.001f;
    
    // Taxi image
    private VisImage taxiImg;

    // Widget BG and Taxi Info
    private VisImage widgetBG;
    private VisLabel taxiInfoLbl;
    private VisLabel numTaxisLbl;

    // Buy or upgrade Taxi
    private VisImageTextButton buyBtn;
    private VisImageTextButton upgradeBtn;

    // Upgrade Options
    private List<VisImageTextButton> upgradeBtnList;
    /**
     * Replaced with new lists each time the upgrade view is built.
     */
    private List<VisLabel> upgradeLblList;
    /**
     * Unlike the upgrade lists, level labels and icons are created once in initComponents, one per
     * upgradable in list order, and reused by both reload and the upgrade view.
     */
    private List<VisLabel> lvlLblList;
    private List<VisImage> lvlIconList;
    private VisImageTextButton cancelBtn;
    



    /**
     * The fields must be set before initComponents, which reads info and skin; only the main view
     * is added here.
     */
    public TaxiWidget(final TaxiWidget.TaxiInformation info, Shop postBriefing, Skin skin) {
        shop = postBriefing;
        this.info = info;
        this.skin = skin;
        initComponents();
        // layout
        addActorWithPercentages(widgetBG, 0f, 0f, 0.6f, heightPercent);
        addActorWithPercentages(taxiImg, 0f, 0.007f, 0.2f, 0.065f);
        addActorWithPercentages(taxiInfoLbl, infoAreaX, 0f, infoAreaW, heightPercent);
        addActorWithPercentages(buyBtn, btnArea1X, 0f, btnArea1W, heightPercent);
        addActorWithPercentages(upgradeBtn, btnArea2X, 0f, btnArea2W, heightPercent);
        addActorWithPercentages(numTaxisLbl, 0.515f,heightPercent/2f, 0.05f, heightPercent/2f);
    }
    
    /**
     * Brings back the main view: count and price texts are recomputed from current player state
     * and parameters, every upgrade-view actor is removed, and level labels get the current levels
     * so the next upgrade view shows them.
     */
    public void reloadMainComponents() {
        numTaxisLbl.setText(PlayerState.get().getOwnedTaxis().get(info.type) + "/"
                + UpgradableParameters.get().getNumTaxiSlots().get());
        buyBtn.setText("Buy Taxi\n" + TaxiUtil.createMoneyString(GameParameters.getPriceFor(info.type)));
        removeActor(cancelBtn);
        for(VisImageTextButton upgradeBtn : upgradeBtnList) {
            removeActor(upgradeBtn);
        }
        for(VisLabel l : upgradeLblList) {
            removeActor(l);
        }
        for(VisLabel l : lvlLblList) {
            removeActor(l);
        }
        for(VisImage ic : lvlIconList) {
            removeActor(ic);
        }
        List<Upgradable> upgradables = UpgradableParameters.get().getUpgradablesForTaxi(info.type);
        // Level labels are matched by index, so this relies on getUpgradablesForTaxi returning the
        // same order and no more entries than when initComponents ran.
        for(int i = 0; i < upgradables.size(); i++) {
            lvlLblList.get(i).setText(Integer.toString(upgradables.get(i).getCurrentLevel()));
        }
        addActorWithPercentages(buyBtn, btnArea1X, 0f, btnArea1W, heightPercent);
        addActorWithPercentages(upgradeBtn, btnArea2X, 0f, btnArea2W, heightPercent);
        addActorWithPercentages(taxiInfoLbl, infoAreaX, 0f,infoAreaW, heightPercent);
        addActorWithPercentages(numTaxisLbl, 0.515f,heightPercent/2f, 0.05f, heightPercent/2f);

    }
    /**
     * Swaps the main controls for upgrade controls; labels and cost buttons are rebuilt from the
     * current upgradables so their costs are fresh.
     */
    private void loadUpgradeOptions() {
        removeActor(buyBtn);
        removeActor(upgradeBtn);
        removeActor(taxiInfoLbl);
        removeActor(numTaxisLbl);
        List<Upgradable> upgradables = UpgradableParameters.get().getUpgradablesForTaxi(info.type);
        upgradeBtnList = new ArrayList<VisImageTextButton> ();
        upgradeLblList = new ArrayList<VisLabel> ();
        for(Upgradable upgradable: upgradables) {
            VisLabel lbl = new VisLabel(upgradable.getName());
            lbl.setColor(Color.BLACK);
            upgradeLblList.add(lbl);
            VisImageTextButton btn = new VisImageTextButton(
                    upgradable.getCost() == -1 ? "N/A" : TaxiUtil.createMoneyString(upgradable.getCost()), "button-buy");
            upgradeBtnList.add(btn);
            btn.addListener(new ChangeListener() {
                @Override
                public void changed(final ChangeListener.ChangeEvent event, final Actor actor) {
                    // Upgrading needs at least one owned taxi of this type; otherwise only a
                    // temporary message appears and nothing is reloaded.
                    if(PlayerState.get().getOwnedTaxis().get(info.type) > 0) {
                        upgradable.upgrade();
                        shop.reloadProgressInfo();
                    } else {
                        String msg = "Cannot upgrade!\nBuy a taxi of this type first!";
                        TemporaryTextUI.get().showNewText(msg,
                                new Vector(GameParameters.getPercentageOfGameWidth(0.2f),
                                        GameParameters.getPercentageOfGameHeight(0.25f)),
                                3f);
                    }
                }
            });
        }
        // Cancel only calls shop.reloadProgressInfo; nothing here switches views back directly.
        cancelBtn = new VisImageTextButton("", "cancel-upgrade-btn");
        cancelBtn.addListener(new ChangeListener() {
            @Override
            public void changed(final ChangeListener.ChangeEvent event, final Actor actor) {
                shop.reloadProgressInfo();
            }
        });
        // One upgradable fills the full row height; two or more use two half rows and only the
        // first two are placed; none leaves just the cancel button.
        if(upgradeBtnList.size() == 1) {
            addActorWithPercentages(upgradeLblList.get(0), infoAreaX, 0f, infoAreaW, heightPercent );
            addActorWithPercentages(upgradeBtnList.get(0), btnArea1X, 0f,btnArea1W, heightPercent );
            addActorWithPercentages(lvlLblList.get(0), lvlAreaX,0f, lvlAreaW,heightPercent );
            // The icon is centred vertically: y = 0.09/4 + 0.001 = 0.0235 with height 0.04, so it
            // spans 0.0235 to 0.0635.
            addActorWithPercentages(lvlIconList.get(0),  iconAreaX, heightPercent/4f + padding, iconAreaW,iconHeight/2f );
        }
        else if(upgradeBtnList.size() > 1) {
            addActorWithPercentages(upgradeLblList.get(0), infoAreaX, 0f, infoAreaW, heightPercent/2f-padding );
            addActorWithPercentages(upgradeBtnList.get(0), btnArea1X, 0f,btnArea1W, heightPercent/2f-padding );
            addActorWithPercentages(upgradeLblList.get(1), infoAreaX, heightPercent/2f + padding, infoAreaW, heightPercent/2f-padding );
            addActorWithPercentages(upgradeBtnList.get(1), btnArea1X, heightPercent/2f + padding,btnArea1W, heightPercent/2f-padding );
            addActorWithPercentages(lvlLblList.get(0), lvlAreaX,0f, lvlAreaW,heightPercent/2f-padding );
            addActorWithPercentages(lvlLblList.get(1), lvlAreaX, heightPercent/2f + padding, lvlAreaW,heightPercent/2f-padding );
            // Icons follow iconHeight rather than heightPercent: each is 0.04 - 0.001 = 0.039
            // high, the second starting at 0.04 + 0.002 = 0.042.
            addActorWithPercentages(lvlIconList.get(0),  iconAreaX, padding, iconAreaW,iconHeight/2f-padding );
            addActorWithPercentages(lvlIconList.get(1),  iconAreaX, iconHeight/2f + padding*2f, iconAreaW,iconHeight/2f-padding );
            
        }
        // Cancel takes the second button column that upgradeBtn held in the main view.
        addActorWithPercentages(cancelBtn, btnArea2X, 0f, btnArea2W, heightPercent);
    }

    /**
     * Builds the actors shared by both views; the lasting ones are made once here and only their
     * texts change later.
     */
    private void initComponents() {
        widgetBG = new VisImage(ResourceManager.get().getTexture("res/graphics/ui/postbriefing/taxiWidgetBG.png"));

        // Taxi Image
        taxiImg = new VisImage(ResourceManager.get().getTexture(info.texturePath));
        
        // Taxi Info
        taxiInfoLbl = new VisLabel(info.title + "\n" + info.description, skin.get("taxi-info-text",Label.LabelStyle.class));
        // Shows owned taxis of this type over the total taxi slots, e.g. "2/5".
        numTaxisLbl = new VisLabel(PlayerState.get().getOwnedTaxis().get(info.type) + "/"
        + UpgradableParameters.get().getNumTaxiSlots().get());
        numTaxisLbl.setColor(Color.BLACK);
        
        //BUY btn
        buyBtn = new VisImageTextButton("Buy Taxi\n" + TaxiUtil.createMoneyString(GameParameters.getPriceFor(info.type)), "button-buy");
        buyBtn.addListener(new ChangeListener() {
            @Override
            public void changed(final ChangeListener.ChangeEvent event, final Actor actor) {
                PlayerState.get().buyTaxi(info.type);
                shop.reloadProgressInfo();
            }
        });
 
        //upgrade button
        upgradeBtn = new VisImageTextButton("\nGo to\nUpgrade", "button-upgrade");
        upgradeBtn.addListener(new ChangeListener() {
            @Override
            public void changed(final ChangeListener.ChangeEvent event, final Actor actor) {
                loadUpgradeOptions();
          
            }
        });
        // One level label and one icon per upgradable; the icon texture path is built from the
        // upgradable's style name.
        lvlIconList = new ArrayList<VisImage>();
        lvlLblList= new ArrayList<VisLabel>();
        List<Upgradable> upgradables = UpgradableParameters.get().getUpgradablesForTaxi(info.type);
        for(Upgradable upgradable: upgradables) {
            VisLabel l = new VisLabel(upgradable.getCurrentLevel()+"");
            l.setColor(Color.BLACK);
            lvlLblList.add(l);
            VisImage lvlIcon = new VisImage(ResourceManager.get().getTexture("res/graphics/ui/shop/"+upgradable.getStyleName()+".png"));
            lvlIconList.add(lvlIcon);
        }
    
        // Starting empty lets reloadMainComponents loop over these before any upgrade view was
        // built.
        upgradeBtnList = new ArrayList<VisImageTextButton> ();
        upgradeLblList = new ArrayList<VisLabel> ();
     
    }
    
    
}
