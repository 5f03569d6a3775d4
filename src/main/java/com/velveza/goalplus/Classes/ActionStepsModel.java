/*
 * Holds one action step of a goal: its schedule, its parent goal and objective names and ids, and
 * per-day statistics counters. Every field is reached only through plain getters and setters, with
 * no validation. Instances are either made directly or shared through getInstance, which lazily
 * builds one process-wide object whose values are seen by every caller of getInstance.
 */
package com.velveza.goalplus.Classes;

public class ActionStepsModel {
    private String goalName;
    private String description;
    private String startDate;
    private String endDate;
    private String startTime;
    private long reminder;
    private boolean alarm;
    private boolean completed;
    private String days;
    private long g_Id;
    private String goalType;
    private long gLevel;
    private long every;
    private long repetition;
    private long ends;
    private long gtId;
    private String mainGoalName;
    private long oId;
    private String objectiveName;
    private long objectiveId;
    private int performanceRating;
    private long done;
    private String daysToDo;
    private String dateShow;
    private boolean isIncluded;
    private String[] weekDaysValue;
    private String stats;
    private String gtIdFromStats;
    private String dateFromStats;
    /**
     * Package-private tallies that start at zero; nothing here computes or checks them, so for
     * example allDays is not forced to equal the sum of the other three.
     */
    int completedDays,inProgressDays,missedDays,allDays;
    /**
     * Backing field for getInstance; the constructor is public, so objects made with new are
     * separate from this shared one.
     */
    private static ActionStepsModel uniqInstance;

    public int getCompletedDays() {
        return completedDays;
    }

    public void setCompletedDays(int completedDays) {
        this.completedDays = completedDays;
    }

    public int getInProgressDays() {
        return inProgressDays;
    }

    public void setInProgressDays(int inProgressDays) {
        this.inProgressDays = inProgressDays;
    }

    public int getMissedDays() {
        return missedDays;
    }

    public void setMissedDays(int missedDays) {
        this.missedDays = missedDays;
    }

    public int getAllDays() {
        return allDays;
    }

    public void setAllDays(int allDays) {
        this.allDays = allDays;
    }

    public String[] getWeekDaysValue() {
        return weekDaysValue;
    }

    /**
     * Stores the caller's array reference itself, so later changes to that array show through
     * getWeekDaysValue.
     */
    public void setWeekDaysValue(String[] weekDaysValue) {
        this.weekDaysValue = weekDaysValue;
    }

    public long getgLevel() {
        return gLevel;
    }

    public void setgLevel(long gLevel) {
        this.gLevel = gLevel;
    }

    public long getEvery() {
        return every;
    }

    /**
     * The argument is stored in every despite its parameter name, and no other field is touched.
     */
    public void setEvery(long dailyTimes) {
        this.every = dailyTimes;
    }
    public long getRepetition() {
        return repetition;
    }

    public void setRepetition(long repetition) {
        this.repetition = repetition;
    }
    public long getEnds() {
        return ends;
    }

    public void setEnds(long ends) {
        this.ends = ends;
    }
    public int getPerformanceRating() {
        return performanceRating;
    }

    public void setPerformanceRating(int performanceRating) {
        this.performanceRating = performanceRating;
    }

    public String getMainGoalName() {
        return mainGoalName;
    }

    public void setMainGoalName(String mainGoalName) {
        this.mainGoalName = mainGoalName;
    }

    public long getoId() {
        return oId;
    }

    public void setoId(long oId) {
        this.oId = oId;
    }

    public String getObjectiveName() {
        return objectiveName;
    }

    public void setObjectiveName(String objectiveName) {
        this.objectiveName = objectiveName;
    }

    public long getObjectiveId() {
        return objectiveId;
    }

    public void setObjectiveId(long objectiveId) {
        this.objectiveId = objectiveId;
    }

    public ActionStepsModel(){

    }
    /**
     * Synchronized so two threads calling at once cannot each create an object; the first call
     * creates the instance and every later call returns that same one for the life of the process.
     */
    public static synchronized ActionStepsModel getInstance(){
        if(uniqInstance == null){
            uniqInstance = new ActionStepsModel();
        }
        return uniqInstance;
    }
    public String getGoalName() {
        return goalName;
    }

    public void setGoalName(String goalName) {
        this.goalName = goalName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * The primitive field is boxed on return, so callers get a Long that is never null.
     */
    public Long getReminder() {
        return reminder;
    }

    /**
     * Unboxes the argument into the primitive field, so passing null throws NullPointerException.
     */
    public void setReminder(Long reminder) {
        this.reminder = reminder;
    }

    public boolean isAlarm() {
        return alarm;
    }

    public void setAlarm(boolean alarm) {
        this.alarm = alarm;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    /**
     * Same boxing as the reminder pair: this returns a non-null Long, and setG_Id throws
     * NullPointerException on null.
     */
    public Long getG_Id() {
        return g_Id;
    }

    public void setG_Id(Long g_Id) {
        this.g_Id = g_Id;
    }

    public String getGoalType() {
        return goalType;
    }

    public void setGoalType(String goalType) {
        this.goalType = goalType;
    }

    public long getGtId() {
        return gtId;
    }

    public void setGtId(long gtId) {
        this.gtId = gtId;
    }

    public long getDone() {
        return done;
    }

    public void setDone(long done) {
        this.done = done;
    }

    public String getDaysToDo() {
        return daysToDo;
    }

    public void setDaysToDo(String daysToDo) {
        this.daysToDo = daysToDo;
    }

    public String getDateShow() {
        return dateShow;
    }

    public void setDateShow(String dateShow) {
        this.dateShow = dateShow;
    }

    public boolean isIncluded() {
        return isIncluded;
    }

    /**
     * Named setIsIncluded while the getter is isIncluded; both use the same field.
     */
    public void setIsIncluded(boolean included) {
        isIncluded = included;
    }

    public String getStats() {
        return stats;
    }

    public void setStats(String stats) {
        this.stats = stats;
    }

    public String getGtIdFromStats() {
        return gtIdFromStats;
    }

    public void setGtIdFromStats(String gtIdFromStats) {
        this.gtIdFromStats = gtIdFromStats;
    }

    public String getDateFromStats() {
        return dateFromStats;
    }

    public void setDateFromStats(String dateFromStats) {
        this.dateFromStats = dateFromStats;
    }
}
