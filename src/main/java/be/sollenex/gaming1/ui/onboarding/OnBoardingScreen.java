/*
 * Holds one onboarding card whose drawable id, title and text are set once by the constructor and
 * only read afterwards through the three getters, since the class has no setters.
 */
package be.sollenex.gaming1.ui.onboarding;

/**
 * One onboarding card: a drawable with its title (HTML) and text.
 */
public class OnBoardingScreen {

    private int imageResourceId;
    private String title;
    private String text;

    public OnBoardingScreen(int imageResourceId, String title, String text) {
        this.imageResourceId = imageResourceId;
        this.title = title;
        this.text = text;
    }

    public int getImageResourceId() {
        return imageResourceId;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
