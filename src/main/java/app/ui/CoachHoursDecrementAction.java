/*
 * Sets a CoachHours screen's approval status to -1 and submits it through
 * CoachHours.submitApproval.
 */
package app.ui;

import com.brilevo.empower.CoachHours;

public class CoachHoursDecrementAction implements Action {
    public final CoachHours hours;

    public CoachHoursDecrementAction(CoachHours coachHours) {
        this.hours = coachHours;
    }

    @Override // app.ui.Action
    public void execute() {
        CoachHours coachHours = this.hours;
        // Assigned before submitApproval receives the object.
        coachHours.approvalStatus = -1;
        CoachHours.submitApproval(coachHours);
    }
}
