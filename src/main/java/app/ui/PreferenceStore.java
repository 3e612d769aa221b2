/*
 * Keeps login and program settings as key/value pairs in the app-private "LoginPreferences"
 * SharedPreferences file, through static getters and setters that each touch one key. Every method
 * reopens that file from the given Context and stores it in the shared static prefs field before
 * using it, so no setup call is needed first. Getters fall back to false, 0 or the empty string
 * when a key is absent. Booleans and most strings are written through ViewUtils, while ints and
 * the hourly wage go through an editor committed in place. clear2 wipes every key at once.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.ViewUtils;
import app.calendar.util.CalendarHelper;

public class PreferenceStore
{
    /**
     * Holds the instance opened by the most recent call, and every method reassigns it before use.
     * Context.getSharedPreferences returns one shared instance per file name in a process, so
     * overlapping calls all end up pointing at the same object.
     */
    public static SharedPreferences prefs;


    //*************************************************************************************************************************************************//
    //********************************************************** this is where getter functions go ****************************************************//
    //*************************************************************************************************************************************************//

    public static boolean getICON(Context context)
    {
        // Reads the lower-case "icon" key that setICON writes, giving false on an install where it
        // was never stored.
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        return prefs.getBoolean("icon", false);
    }

    public static boolean getYes(Context context)
    {
        // The "yes" key is shared with setYesString, which stores a String there.
        // SharedPreferences.getBoolean throws ClassCastException on a String value, so this read
        // only succeeds while setYes was the last writer of that key.
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        return prefs.getBoolean("yes", false);
    }

    public static boolean getLearnTabLink(Context context)
    {
        // Reads the "learn_tab_link" flag written by setLearnTabLink; the link text itself is kept
        // apart under "learn_tab_url".
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        return prefs.getBoolean("learn_tab_link", false);
    }

    public static boolean getSchool(Context context)
    {
        // Reads "school", which stays false until setSchool stores a value.
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        return prefs.getBoolean("school", false);
    }

    public static boolean getOn(Context context)
    {
        // "on" is its own key, separate from "oyc_on", "save_on" and "dashboard_on", so setting
        // any of those leaves this flag unchanged.
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        return prefs.getBoolean("on", false);
    }

    public static int getStudentCoachParent(Context context)
    {
        // Returns the int stored by setStudentCoachParent, or 0 when none was saved; callers
        // cannot tell a stored 0 apart from an absent key.
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        return prefs.getInt("studentcoachparent", 0);
    }

    public static boolean getTutorial(Context context)
    {
        // Reads "tutorial", which is false both before setTutorial runs and after clear2 wipes the
        // file.
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        return prefs.getBoolean("tutorial", false);
    }

    public static boolean getUpcomingEvents(Context context)
    {
        // Reads the flag written by setUpcomingEvents.
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        return prefs.getBoolean("upcoming_events", false);
    }

    public static String getName(Context context)
    {
        // Returns the value stored by setName, or the empty string when the key is absent.
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        return prefs.getString("name", "");
    }

    public static boolean getOycOn(Context context)
    {
        // Reads "oyc_on", which setOycOn writes.
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        return prefs.getBoolean("oyc_on", false);
    }

    public static int getProgramId(Context context)
    {
        // Returns the int committed by setProgramId, falling back to 0 when absent.
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        return prefs.getInt("program_id", 0);
    }

    public static int getProgramLogoId(Context context)
    {
        // Returns the int committed by setProgramLogoId, or 0 if it was never stored.
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        return prefs.getInt("program_logo_id", 0);
    }

    public static boolean getSavingsPartner(Context context)
    {
        // Reads "savings_partner", which setSavingsPartner writes.
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        return prefs.getBoolean("savings_partner", false);
    }

    public static String getStartdate(Context context)
    {
        // Reads "startdate", the key setStartdate writes. It is separate from
        // "application_start_date", so hasStartDate does not look at this value.
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        return prefs.getString("startdate", "");
    }

    public static String getToken(Context context)
    {
        // Returns the token saved by setToken. Because the fallback is the empty string, a caller
        // checks isEmpty() rather than null to learn whether one was stored.
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        return prefs.getString("token", "");
    }

    public static boolean getTrainingDashboardOn(Context context)
    {
        // Reads "training_dashboard_on", which is independent of the "dashboard_on" flag read by
        // getDashboardOn.
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        return prefs.getBoolean("training_dashboard_on", false);
    }

    public static String getUsername(Context context)
    {
        // Returns the username saved by setUsername, or the empty string.
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        return prefs.getString("username", "");
    }

    public static String getAdvisor(Context context)
    {
        // Returns the string saved by setAdvisor; the numeric id is kept apart under "advisor_id".
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        return prefs.getString("advisor", "");
    }

    public static int getAdvisorId(Context context)
    {
        // Returns the int committed by setAdvisorId, or 0 when absent.
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        return prefs.getInt("advisor_id", 0);
    }

    public static boolean getApplicationForm(Context context)
    {
        // Reads "application_form", which setApplicationForm writes.
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        return prefs.getBoolean("application_form", false);
    }

    public static boolean getApplicationLink(Context context)
    {
        // Reads "application_link", which setApplicationLink writes.
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        return prefs.getBoolean("application_link", false);
    }

    public static String getApplicationEndDate(Context context)
    {
        // Reads "application_end_date", which setApplicationEndDate writes and hasEndDate tests.
        // setEndDate writes "enddate" instead and never changes this value.
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        return prefs.getString("application_end_date", "");
    }

    public static int getApplicationStatus(Context context)
    {
        // Returns the int committed by setApplicationStatus. It returns 0 both when 0 was stored
        // and when nothing was.
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        return prefs.getInt("application_status", 0);
    }

    public static String getApplicationStartDate(Context context)
    {
        // Reads "application_start_date", which setApplicationStartDate writes and hasStartDate
        // tests.
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        return prefs.getString("application_start_date", "");
    }

    public static boolean getBudgetSet(Context context)
    {
        // Reads "budget_set". setBudgetSet writes this key, while setSet writes the separate "set"
        // key.
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        return prefs.getBoolean("budget_set", false);
    }

    public static String getCoachFirst(Context context)
    {
        // Returns the string from setCoachFirst; the last name is read separately through
        // getCoachLast.
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        return prefs.getString("coach_first", "");
    }

    public static String getCoachLast(Context context)
    {
        // Returns the value stored by setCoachLast, or the empty string.
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        return prefs.getString("coach_last", "");
    }

    public static String getContactNumber(Context context)
    {
        // Reads "contactnumber", written without a separator. setContact writes the distinct
        // "contact" key and does not affect this one.
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        return prefs.getString("contactnumber", "");
    }

    public static String getCustomId(Context context)
    {
        // Returns what setCustomId stored; that setter's parameter is named user_id, but the key
        // is "custom_id".
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        return prefs.getString("custom_id", "");
    }

    public static String getCoachObject(Context context)
    {
        // Returns the raw string saved by setCoachObject, with no parsing here.
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        return prefs.getString("coach_object", "");
    }

    public static String getFcm(Context context)
    {
        // Returns the string saved by setFcm, or the empty string before one is stored.
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        return prefs.getString("fcm", "");
    }

    public static String getFinancialAdvisor(Context context)
    {
        // Returns the string from setFinancialAdvisor, which is kept apart from the "advisor" key.
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        return prefs.getString("financial_advisor", "");
    }

    public static String getImage(Context context)
    {
        // Reads "image", which setImage writes.
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        return prefs.getString("image", "");
    }

    public static String getImageProgram(Context context)
    {
        // Reads "imageprogram", which setImageProgram writes.
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        return prefs.getString("imageprogram", "");
    }

    public static String getImageHeader(Context context)
    {
        // No method of this class writes "imageheader", so this returns the empty string unless
        // another writer of the file stored it.
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        return prefs.getString("imageheader", "");
    }

    public static boolean getDashboardOn(Context context)
    {
        // Reads "dashboard_on", which setDashboardOn writes.
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        return prefs.getBoolean("dashboard_on", false);
    }

    public static boolean getChecklistItemsOn(Context context)
    {
        // Reads "checklistitems_on"; the edit permission is a separate flag under
        // "checklistitems_edit".
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        return prefs.getBoolean("checklistitems_on", false);
    }

    public static boolean getChecklistItemsEdit(Context context)
    {
        // Reads "checklistitems_edit", which setChecklistItemsEdit writes independently of whether
        // checklist items are on.
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        return prefs.getBoolean("checklistitems_edit", false);
    }

    public static String getVersion(Context context)
    {
        // Returns the string saved by setVersion as it is; no comparison or parsing happens here.
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        return prefs.getString("version", "");
    }

    public static boolean getAffirmations(Context context)
    {
        // Reads "affirmations", which setAffirmations writes.
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        return prefs.getBoolean("affirmations", false);
    }

    public static boolean getAboutUs(Context context)
    {
        // Reads "aboutus", written without an underscore, which matches the key setAboutUs writes.
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        return prefs.getBoolean("aboutus", false);
    }

    public static boolean getBank(Context context)
    {
        // Reads "bank". "bank_info" is a separate flag that setBankInfo toggles.
        prefs =  context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        return prefs.getBoolean("bank", false);
    }

    public static boolean getBankInfo(Context context)
    {
        // Reads "bank_info", which setBankInfo writes.
        prefs =  context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        return prefs.getBoolean("bank_info", false);
    }

    public static boolean getCoreStandards(Context context)
    {
        // Reads "core_standards", which setCoreStandards writes.
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        return prefs.getBoolean("core_standards", false);
    }

    public static boolean getGroupMessaging(Context context){
        // Reads "group_messaging", which setGroupMessaging writes.
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        return prefs.getBoolean("group_messaging", false);
    }

    public static boolean getWagesEarned(Context context){
        // Reads "wages_earned", which setWagesEarned writes.
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        return prefs.getBoolean("wages_earned", false);
    }

    public static String getCssApplicationUrl(Context context)
    {
        // Returns the URL string stored by setCssApplicationUrl, or the empty string.
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        return prefs.getString("css_application_url", "");
    }

    //*************************************************************************************************************************************************//
    //********************************************************** this is where setter functions go ****************************************************//
    //*************************************************************************************************************************************************//

    public static void setYes(Context context, boolean theme)
    {
        // Stores a boolean under "yes". setYesString writes a String under the same key, and
        // whichever runs last sets the type that getYes must read.
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        ViewUtils.saveBoolean(prefs,"yes", theme);
    }

    public static void setLearnTabLink(Context context, boolean theme)
    {
        // Writes the flag that getLearnTabLink reads.
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        ViewUtils.saveBoolean(prefs,"learn_tab_link", theme);
    }

    public static void setSet(Context context, boolean set)
    {
        // Writes the plain "set" key, which is distinct from the "budget_set" key used by
        // setBudgetSet.
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        ViewUtils.saveBoolean(prefs,"set", set);
    }

    public static void setBudgetSet(Context context, boolean set)
    {
        // Writes the flag that getBudgetSet reads.
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        ViewUtils.saveBoolean(prefs,"budget_set", set);
    }

    public static void setICON(Context context, boolean ON)
    {
        // Writes the lower-case "icon" key that getICON reads.
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        ViewUtils.saveBoolean(prefs,"icon", ON);
    }

    public static void setOn(Context context, boolean ON)
    {
        // Writes "on", the flag returned by getOn.
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        ViewUtils.saveBoolean(prefs,"on", ON);
    }

    public static void setOycOn(Context context, boolean ON)
    {
        // Writes the flag read by getOycOn.
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        ViewUtils.saveBoolean(prefs,"oyc_on", ON);
    }

    public static void setSavingsPartner(Context context, boolean savings_partner)
    {
        // Writes the flag read by getSavingsPartner.
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        ViewUtils.saveBoolean(prefs,"savings_partner", savings_partner);
    }

    public static void setSaveOn(Context context, boolean ON)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        // Writes "save_on", which is separate from the "on" flag.
        ViewUtils.saveBoolean(prefs,"save_on", ON);
    }

    public static void setTutorial(Context context, boolean tutorialon)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        // Writes the flag read by getTutorial.
        ViewUtils.saveBoolean(prefs,"tutorial", tutorialon);
    }

    public static void setSchool(Context context, boolean schoolon)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        // Writes the flag read by getSchool.
        ViewUtils.saveBoolean(prefs,"school", schoolon);
    }

    public static void setBank(Context context, boolean bankon)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        // Writes "bank"; bank info is toggled separately by setBankInfo.
        ViewUtils.saveBoolean(prefs,"bank", bankon);
    }

    public static void setBankInfo(Context context, boolean bank_info_on)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        // Writes the flag read by getBankInfo.
        ViewUtils.saveBoolean(prefs,"bank_info", bank_info_on);
    }

    public static void setCoreStandards(Context context, boolean core_standards_on)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        // Writes the flag read by getCoreStandards.
        ViewUtils.saveBoolean(prefs,"core_standards", core_standards_on);
    }

    public static void setGroupMessaging(Context context, boolean group_messaging_on)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        // Writes the flag read by getGroupMessaging.
        ViewUtils.saveBoolean(prefs,"group_messaging", group_messaging_on);
    }

    public static void setWagesEarned(Context context, boolean wages_earned_on)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        // Writes the flag read by getWagesEarned.
        ViewUtils.saveBoolean(prefs,"wages_earned", wages_earned_on);
    }

    public static void setAffirmations(Context context, boolean affirmationson)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        // Writes the flag read by getAffirmations.
        ViewUtils.saveBoolean(prefs,"affirmations", affirmationson);
    }

    public static void setTrainingDashboardOn(Context context, boolean tdb_on)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        // Writes the flag read by getTrainingDashboardOn, leaving "dashboard_on" untouched.
        ViewUtils.saveBoolean(prefs,"training_dashboard_on", tdb_on);
    }

    public static void setDashboardOn(Context context, boolean db_on)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        // Writes the flag read by getDashboardOn.
        ViewUtils.saveBoolean(prefs,"dashboard_on", db_on);
    }

    public static void setTimesheet(Context context, boolean timesheet_on)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        ViewUtils.saveBoolean(prefs,"timesheet", timesheet_on);
    }

    public static void setEventRegistration(Context context, boolean event_registration_on)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        ViewUtils.saveBoolean(prefs,"event_registration", event_registration_on);
    }

    public static void setScheduleCourse(Context context, boolean schedule_course_on)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        ViewUtils.saveBoolean(prefs,"schedule_course", schedule_course_on);
    }

    public static void setChecklistItemsOn(Context context, boolean checklistitems_on)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        // Writes the flag read by getChecklistItemsOn, without touching the edit flag.
        ViewUtils.saveBoolean(prefs,"checklistitems_on", checklistitems_on);
    }

    public static void setChecklistItemsEdit(Context context, boolean checklistitems_edit)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        // Writes the flag read by getChecklistItemsEdit.
        ViewUtils.saveBoolean(prefs,"checklistitems_edit", checklistitems_edit);
    }

    public static void setClockInClockOut(Context context, boolean clock_in_clock_out)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        ViewUtils.saveBoolean(prefs,"clock_in_clock_out", clock_in_clock_out);
    }

    public static void setCoachon(Context context, boolean coachon)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        ViewUtils.saveBoolean(prefs,"coachon", coachon);
    }

    public static void setApplicationForm(Context context, boolean application_form)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        // Writes the flag read by getApplicationForm.
        ViewUtils.saveBoolean(prefs,"application_form", application_form);
    }

    public static void setApplicationLink(Context context, boolean application_link)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        // Writes the flag read by getApplicationLink.
        ViewUtils.saveBoolean(prefs,"application_link", application_link);
    }

    public static void setEmployerName(Context context, String employer_name)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        // Stores the employer name string exactly as given.
        ViewUtils.saveString(prefs,"employer_name", employer_name);
    }

    public static void setApplicationQuestions (Context context, boolean application_questions)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        ViewUtils.saveBoolean(prefs,"application_questions", application_questions);
    }

    public static void setMessage(Context context, String message)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        ViewUtils.saveString(prefs,"message", message);
    }

    public static void setAboutUs(Context context, boolean aboutus_on)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        // Writes "aboutus", the key that getAboutUs reads.
        ViewUtils.saveBoolean(prefs,"aboutus", aboutus_on);
    }

    public static void setHoneyshine(Context context, boolean honeyshine_on)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        ViewUtils.saveBoolean(prefs,"honeyshine", honeyshine_on);
    }

    public static void setImageProgram(Context context, String imageprogram)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        // Writes the string that getImageProgram reads.
        ViewUtils.saveString(prefs,"imageprogram", imageprogram);
    }

    public static void setParents(Context context, boolean parents)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        ViewUtils.saveBoolean(prefs,"parents", parents);
    }

    public static void setStudentCoachParent(Context context, int user_type_id)
    {
        // Int values go through an editor here rather than ViewUtils. commit() finishes the disk
        // write before returning, so the value is persisted once this method ends.
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The parameter is user_type_id, but the key is "studentcoachparent", the one
        // getStudentCoachParent reads.
        editor.putInt("studentcoachparent", user_type_id);
        editor.commit();
    }

    public static void setImage(Context context, String image)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        // Writes the string that getImage reads.
        ViewUtils.saveString(prefs,"image", image);
    }

    public static void setContactNumber(Context context, String contactnumber)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        // Writes "contactnumber", the key getContactNumber reads; setContact uses a different key.
        ViewUtils.saveString(prefs,"contactnumber", contactnumber);
    }

    public static void setName(Context context, String name)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        // Writes the string that getName reads.
        ViewUtils.saveString(prefs,"name", name);
    }

    public static void setVersion(Context context, String version)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        // Writes the string that getVersion returns.
        ViewUtils.saveString(prefs,"version", version);
    }

    public static void setToken(Context context, String token)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        // Writes the value getToken returns. Only clear2 in this class removes it again, along
        // with every other key.
        ViewUtils.saveString(prefs,"token", token);
    }

    public static void setUsername(Context context, String username)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        // Writes the string that getUsername reads.
        ViewUtils.saveString(prefs,"username", username);
    }

    public static void setFcm(Context context, String fcm)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        // Writes the string that getFcm reads.
        ViewUtils.saveString(prefs,"fcm", fcm);
    }

    public static void setProfileObject(Context context, String profile_object)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        ViewUtils.saveString(prefs,"profile_object", profile_object);
    }

    public static void setRegistrationDate(Context context, String registration_date)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        ViewUtils.saveString(prefs,"registration_date", registration_date);
    }

    public static void setAdvisor(Context context, String advisor)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        // Writes the string that getAdvisor reads, separate from the numeric advisor id.
        ViewUtils.saveString(prefs,"advisor", advisor);
    }

    public static void setFinancialAdvisor(Context context, String financial_advisor)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        // Writes the string that getFinancialAdvisor reads.
        ViewUtils.saveString(prefs,"financial_advisor", financial_advisor);
    }

    public static void setCoachObject(Context context, String coach_object)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        // Writes the string that getCoachObject returns unparsed.
        ViewUtils.saveString(prefs,"coach_object", coach_object);
    }

    public static void setCoachContact(Context context, String coach_contact)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        ViewUtils.saveString(prefs,"coach_contact", coach_contact);
    }
    public static void setCoachAddress(Context context, String coach_address)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        ViewUtils.saveString(prefs,"coach_address", coach_address);
    }

    public static void setCoachFirst(Context context, String coach_first)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        // Writes the first name that getCoachFirst reads.
        ViewUtils.saveString(prefs,"coach_first", coach_first);
    }

    public static void setCoachLast(Context context, String coach_last)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        // Writes the last name that getCoachLast reads.
        ViewUtils.saveString(prefs,"coach_last", coach_last);
    }

    public static void setCustomId(Context context, String user_id)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        // Stores the user_id argument under "custom_id", which getCustomId reads.
        ViewUtils.saveString(prefs,"custom_id", user_id);
    }

    public static void setApplicationStatus(Context context, int application_status)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        // Committed in place like the other int setters. The stored value is what
        // getApplicationStatus returns.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("application_status", application_status);
        editor.commit();
    }

    public static void setApplicationStartDate(Context context, String application_start_date)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        // Writes the key that both getApplicationStartDate and hasStartDate read; storing "" makes
        // hasStartDate false again.
        ViewUtils.saveString(prefs,"application_start_date", application_start_date);
    }

    public static void setApplicationEndDate(Context context, String application_end_date)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        // Writes the key that both getApplicationEndDate and hasEndDate read; storing "" makes
        // hasEndDate false again.
        ViewUtils.saveString(prefs,"application_end_date", application_end_date);
    }

    public static void setProgramId(Context context, int program_id)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        // Committed synchronously; getProgramId returns this value, or 0 if it was never stored.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("program_id", program_id);
        editor.commit();
    }

    public static void setProgramLogoId(Context context, int program_logo_id)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        // Committed synchronously; getProgramLogoId returns this value.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("program_logo_id", program_logo_id);
        editor.commit();
    }

    public static void setStartdate(Context context, String startdate)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        // Writes "startdate", which getStartdate reads and hasStartDate does not.
        ViewUtils.saveString(prefs,"startdate", startdate);
    }

    public static void setAdvisorId(Context context, int advisor_id)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        // Committed synchronously; getAdvisorId returns this value, or 0 if it was never stored.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("advisor_id", advisor_id);
        editor.commit();
    }

    public static void setLast(Context context, String last)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        // Writes "last", a different key from the "last_login" key used by setLastLogin.
        ViewUtils.saveString(prefs,"last", last);
    }

    public static void setUpcomingEvents(Context context, boolean upcoming_events)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        // Writes the flag read by getUpcomingEvents.
        ViewUtils.saveBoolean(prefs, "upcoming_events", upcoming_events);
    }

    public static void setHoursTrackingAutoApproval(Context context, boolean hours_tracking_auto_approval)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        ViewUtils.saveBoolean(prefs, "hours_tracking_auto_approval", hours_tracking_auto_approval);
    }

    public static void setHoursProgressBar(Context context, boolean hours_progress_bar)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        ViewUtils.saveBoolean(prefs, "hours_progress_bar", hours_progress_bar);
    }

    public static void setHourlyWage (Context context, double hour){
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The double is stored as its String form under "hour": 12.5 becomes "12.5" and 15 becomes
        // "15.0". A reader has to parse it back, for example with Double.parseDouble.
        editor.putString("hour", String.valueOf(hour));
        editor.commit();
    }

    public static void setEndDate(Context context, String end_date)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        // Writes "enddate", not "application_end_date", so neither hasEndDate nor
        // getApplicationEndDate sees this value.
        ViewUtils.saveString(prefs,"enddate", end_date);
    }

    public static void setRate(Context context, String rate)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        // The rate is kept as the caller's string with no numeric conversion, unlike
        // setHourlyWage.
        ViewUtils.saveString(prefs,"rate", rate);
    }

    public static void setEmail(Context context, String email)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        ViewUtils.saveString(prefs,"email", email);
    }

    public static void setContact(Context context, String contact)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        // Writes "contact", which is distinct from the "contactnumber" key read by
        // getContactNumber.
        ViewUtils.saveString(prefs,"contact", contact);
    }

    public static void setDescription(Context context, String description)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        ViewUtils.saveString(prefs,"description", description);
    }

    public static void setRoleId(Context context, int role_id)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Committed synchronously like the other int setters.
        editor.putInt("role_id", role_id);
        editor.commit();
    }

    public static void setOrientation(Context context, boolean orientation_on)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        ViewUtils.saveBoolean(prefs,"orientation", orientation_on);
    }

    public static void setOrientationEndDate(Context context, String orientation_end_date)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        // Stores the orientation end date string as given, separate from the "orientation" on/off
        // flag.
        ViewUtils.saveString(prefs,"orientation_end_date", orientation_end_date);
    }

    public static void setAtOn(Context context, boolean at_on)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        ViewUtils.saveBoolean(prefs,"at_on", at_on);
    }

    public static void setCssApplicationUrl(Context context, String css_application_url)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        // Writes the URL that getCssApplicationUrl reads.
        ViewUtils.saveString(prefs,"css_application_url", css_application_url);
    }

    public static void setProgramName(Context context, String program_name)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        ViewUtils.saveString(prefs,"program_name", program_name);
    }

    public static void setProgramObject(Context context, String program_object)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        ViewUtils.saveString(prefs,"program_object", program_object);
    }

    public static void setProgramKey(Context context, String program_key)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        ViewUtils.saveString(prefs,"program_key", program_key);
    }

    public static void setLearnTabUrl(Context context, String learn_tab_url)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        ViewUtils.saveString(prefs,"learn_tab_url", learn_tab_url);
    }

    public static void setMotivation(Context context, boolean motivation)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        ViewUtils.saveBoolean(prefs,"motivation", motivation);
    }

    public static void setYesString(Context context, String yes)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        // Replaces any boolean under "yes" with a String. After this, getYes throws
        // ClassCastException until setYes writes a boolean again.
        ViewUtils.saveString(prefs,"yes", yes);
    }

    public static boolean hasStartDate(Context context)
    {
        // An absent key yields the empty string, so both "" and null count as no start date.
        String startdate = getApplicationStartDate(context);
        return startdate != null && !startdate.isEmpty();
    }

    public static boolean hasEndDate(Context context)
    {
        // Only "application_end_date" is checked, so a date saved through setEndDate under
        // "enddate" still gives false.
        String enddate = getApplicationEndDate(context);
        return enddate != null && !enddate.isEmpty();
    }

    public static void setLastLogin(Context context, String last_login)
    {
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        // Writes "last_login", which is separate from the "last" key.
        ViewUtils.saveString(prefs,"last_login", last_login);
    }

    public static void clear2(Context context)
    {
        // Removes every key in LoginPreferences, including keys no getter reads, so every getter
        // afterwards returns its fallback.
        prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The clear() is applied before any other changes in this edit, and commit() finishes the
        // write before the launcher icon call below.
        editor.clear().commit();
        // Runs after the wipe, so if it consults these preferences it sees only default values.
        CalendarHelper.setLauncherIcon(context);
    }
}
