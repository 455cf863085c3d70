package com.elveria.lcr.iq.sdk.lc.api.device;

import com.elveria.lcr.iq.sdk.FieldItem;
import com.elveria.lcr.iq.sdk.R;
import com.elveria.lcr.iq.sdk.RequestField;
import com.elveria.lcr.iq.sdk.SDKSubscribeException;
import com.elveria.lcr.iq.sdk.lc.api.constants.FIELDS.FIELD_CALLBACK_TYPE;
import com.elveria.lcr.iq.sdk.lc.api.constants.FIELDS.FIELD_REQUEST_STATES;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCP.LCP_MESSAGE_CODES;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCP.LCP_MSG_DEF;
import com.elveria.lcr.iq.sdk.lc.api.constants.SDK_ERROR_CODES;
import com.elveria.lcr.iq.sdk.lc.api.constants.SDK_TEXT;
import com.elveria.lcr.iq.sdk.lc.api.constants.TASK.TASK_TYPE;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.DelayQueue;

/**
 * This class implements tasks for subscribing data.
 *
 */

public class LcrTasks extends DeviceBase{

    /**
     * Delayed-task queue: poll() hands out only tasks whose delay has run out, while size(),
     * toArray() and remove() see every task, due or not. LcrTask must therefore implement Delayed,
     * and a task's place in the queue is fixed when it is inserted.
     */
    private final Queue<LcrTask> taskList = new DelayQueue<>();
    /**
     * Task ids waiting to be removed. removeUserRequestedField fills this list and the start of
     * each executeTask drains it.
     */
    private final List<String> removeUserTasks = new ArrayList<>();
    /**
     * Requests waiting to be queued. They are drained by executeTask after pending removals, so a
     * remove request never cancels an add that is still in this list.
     */
    private final List<RequestField> addUserTasks = new ArrayList<>();
    private LCPFieldCommandSelector fieldCmdSelector = new LCPFieldCommandSelector();

    /**
     * Task id is the task type text, a colon, then the key. For field id 12 this gives the type
     * text followed by ":12". Subscribe tasks are keyed by field id, so at most one exists per
     * field.
     */
    private static final String TASK_ID_FORMAT = "%s:%s";

    LcrTasks(Device device) {
        super(device);
    }

    @Override
    void releaseAllResources() {
        taskList.clear();
        removeUserTasks.clear();
        addUserTasks.clear();
    }

    /**
     * Cancel all outstanding work request tasks by a user which are waiting for execution.
     *
     * @param cancelReason Cancel reason to inform user
     */
    void cancelAllWork(String cancelReason) {
        // Only subscribe tasks get a removal notice. Pending adds and removes are then dropped
        // without notice.
        for (LcrTask task: taskList) {
            switch (task.getTaskType()) {
                case SUBSCRIBE_FIELD:
                    notifyFieldRequestTaskRemoved(task, cancelReason);
                    break;
            }
        }
        releaseAllResources();
    }

    /**
     * Add a task which is created by user only for accessing device data.
     *
     * @param task Task which is created by user
     * @return true - task added, false - task is not added
     */
    private Boolean addTask(LcrTask task) {
        // Duplicate ids are refused, which keeps ids unique in the queue and lets the id lookups
        // stop at the first match.
        if ( (task != null) && (isTaskExist(task) == false) ) {
            return taskList.add(task);
        }

        return false;
    }

    /**
     * Function to check is field exist in current user field list
     *
     * @param requestField Request field Information
     * @return the field exists in the user field list or not
     */
    private Boolean checkFieldExistInUserList(RequestField requestField){
        // Returns false when the device or its field table is absent, so the request is reported
        // as a missing field.
        if( (device != null) && (device.fields != null) ){
            return device.userFields.getFieldItem(requestField.getItemToRequest().getId()) != null;
        }else{
            return false;
        }
    }


    /**
     * Function to check is field access permission is exist in current user field list
     *
     * @param requestField Request field Information
     * @return the permission for the field in the user field list is set or not.
     */
    private Boolean checkFieldRequestPermission(RequestField requestField){
        if( (device != null) && (device.fields != null) ) {
            return device.fields.isUserFieldReadPermission(requestField.getItemToRequest().getId());
        }else{
            return false;
        }
    }


    /**
     * This function shows that should we add a new request for field data request or not
     *
     * @param requestField Request field Information
     * @return User allows adding a new field to the field request list
     */
    private Boolean checkFieldRequestOverWrite(RequestField requestField){
        // True when no subscribe task exists for this field. Otherwise the request's own overwrite
        // flag decides.
        if(isTaskExist(formatTaskIdString(TASK_TYPE.SUBSCRIBE_FIELD,requestField.getItemToRequest().getId().toString())) == true){
            return requestField.getAllowOverWriteExistRequest();
        }else{
            return true;
        }
    }


    /**
     * Remove field data request task that was added by user
     */
    private void removeRequestedTasks() {
        LcrTask task;
        String taskId;

        //Check does any user request remove tasks
        if(removeUserTasks.isEmpty() == true){
            // The emptiness check runs outside the lock, so a removal added at this moment waits
            // for the next cycle.
            return;
        }

        //Loop user request list and remove tasks
        synchronized (removeUserTasks) {
            for (Iterator<String> it = removeUserTasks.iterator(); it.hasNext();) {
                taskId = it.next();

                //Find task and remove task
                task = getTask(taskId);
                // Ids with no queued task, such as one whose run count already ran out, are
                // dropped without notice when the list is cleared below.
                if (task != null) {
                    switch (task.getTaskType()) {
                        case SUBSCRIBE_FIELD:
                            notifyFieldRequestTaskRemoved(task, "Removed by user request");
                            break;
                    }
                    //Remove task from queue
                    removeTask(task);
                }
            }

            // Cleared under the same lock that removeUserRequestedField takes, so no id can arrive
            // between the loop and the clear.
            removeUserTasks.clear();
        }
    }


    /**
     * User requested to add field request to item that device publish with interval. With this
     * function user can gain field data periodically. This function is asynchronious triggered. So after calling this function
     * user must prepare to receive request field data from "onFieldDataChangeListener".
     *
     * @param requestField Field (Information and data for field) for request
     */
    public void addUserRequestField(RequestField requestField) throws SDKSubscribeException{
        RequestField request;
        // Only requests still waiting in addUserTasks are compared by equals. A request that is
        // already a queued task is handled later by the overwrite check.
        synchronized (addUserTasks) {
            for(Iterator<RequestField> it = addUserTasks.iterator(); it.hasNext();){
                request = it.next();
                if(request.equals(requestField) == true){
                    throw new SDKSubscribeException(
                            device.rt.get(R.string.subscribe_add_command_failed),
                            new Throwable(device.rt.get(R.string.previous_operation_active)),
                            requestField);
                }
            }

            // Only queued here. The field checks and task creation happen on the next executeTask.
            addUserTasks.add(requestField);
        }

        //Notify user about request state
        notifyFieldRequestTaskStateChanged(requestField, FIELD_REQUEST_STATES.ADD, FIELD_REQUEST_STATES.NONE);
    }

    /**
     * Add all field data request which are requested by user.
     */
    private void checkAllAddUserRequestFields(){
        RequestField requestField;

        // Requests are handled in list order. When two target the same field, the later one is
        // checked against the task the earlier one has just queued.
        // Under the lock that addUserRequestField takes, so no request arrives between the loop and
        // the clear.
        synchronized (addUserTasks) {
            for(Iterator<RequestField> it = addUserTasks.iterator(); it.hasNext();){
                requestField = it.next();
                processUserRequestField(requestField);
            }

            addUserTasks.clear();
        }
    }


    /**
     * Add user field data request and start requested process on connected device
     *
     * @param requestField to request data and notify user
     */
    private void processUserRequestField(RequestField requestField){
        String taskId;
        String addFailedReason = null;
        LcrTask task;
        Boolean isTaskOverWrite = false;

        // Checks run in order: field present, read permission, then overwrite. The first that
        // fails sets the reason and the rest are skipped.
        try{
            //Check field exist
            if(checkFieldExistInUserList(requestField) == false){
                addFailedReason = String.format(Locale.getDefault(), "Field data request failed. Field : (%d) %s not exist", requestField.getItemToRequest().getId(), requestField.getItemToRequest().getFieldName());
            }else{
                //Check field read permission
                if(checkFieldRequestPermission(requestField) == false){
                    addFailedReason = String.format(Locale.getDefault(), "Field data request failed. Field has no read permission : (%d) %s", requestField.getItemToRequest().getId(), requestField.getItemToRequest().getFieldName());
                }else {
                    //Check existing field data request over write
                    if(checkFieldRequestOverWrite(requestField) == false){
                        addFailedReason = String.format(
                                Locale.getDefault(),
                                "Field data request failed. Can not add field request for field : (%d) %s." +
                                        " Request already exist and over write exist field parameter is false ",
                                        requestField.getItemToRequest().getId(), requestField.getItemToRequest().getFieldName()
                        );
                    }
                }
            }
        }catch (Exception e){
            // Any exception from the checks becomes the failure reason reported to listeners; one
            // without a message is named by its class.
            addFailedReason = e.getLocalizedMessage() != null ? e.getLocalizedMessage() : e.toString();
        }

        //Check does adding is failed
        if(addFailedReason != null){
            //Notify user about request state
            notifyFieldRequestTaskStateChanged(requestField, FIELD_REQUEST_STATES.ADD_FAILED, FIELD_REQUEST_STATES.ADD);

            //Notify user about task adding failed
            notifyFieldRequestTaskAddFailed(requestField, addFailedReason);
            return;
        }

        //Check is field request is over written
        taskId = formatTaskIdString(TASK_TYPE.SUBSCRIBE_FIELD,requestField.getItemToRequest().getId().toString());
        // Reaching here with an existing task means overwrite was allowed. The old task is removed
        // and its listeners told before the new one is queued under the same id.
        task = getTask(taskId);
        if(task != null){
            //Remove existing and overwritten field request task
            isTaskOverWrite = true;
            removeTask(taskId);

            //Notify user: the old request is removed, the new one goes on to be queued
            updateSubscribeTaskState((LcrRequestFieldDataTask) task, FIELD_REQUEST_STATES.REMOVED);
            notifyFieldRequestTaskRemoved(task, "Same field is requested and old one is removed by over write");
        }

        //Create task for requesting field data
        task = new LcrRequestFieldDataTask(taskId, requestField, true);

        //Add task to SDK tasklist
        if(addTask(task) == false){
            //Task adding failed notify user
            //Notify user about request state
            notifyFieldRequestTaskStateChanged(requestField, FIELD_REQUEST_STATES.ADD_FAILED, FIELD_REQUEST_STATES.ADD);

            //Notify user about task adding failed
            notifyFieldRequestTaskAddFailed(requestField, "Field data request failed. Internal error : Can not add task to task list");
            return;
        }

        //Notify user about task adding success
        if(isTaskOverWrite == true){
            //Notify task is over writing old one
            notifyFieldRequestTaskAddSuccess(requestField, true);
        }else{
            //Notify new field data task adding success
            notifyFieldRequestTaskAddSuccess(requestField, false);
        }

        //Notify user about request state
        notifyFieldRequestTaskStateChanged(requestField, FIELD_REQUEST_STATES.QUEUED, FIELD_REQUEST_STATES.ADD);
    }


    /**
     * User requested to remove field which is requested previously by "onAddFieldRequestListener".
     * This function is asynchronious triggered so after calling this function user must check
     * request field removed callback.
     *
     * @param requestFieldItem to remove request
     */
    public void removeUserRequestedField(FieldItem requestFieldItem) throws SDKSubscribeException{
        // Uses the same id format as processUserRequestField, so the pending removal matches the
        // queued subscribe task.
        String taskId = formatTaskIdString(TASK_TYPE.SUBSCRIBE_FIELD,requestFieldItem.getId().toString());

        //Search does there any remove the request for that field yet
        synchronized (removeUserTasks) {
            for (Iterator<String> it = removeUserTasks.iterator(); it.hasNext();){
                if(it.next().equals(taskId) == true){
                    throw new SDKSubscribeException(
                            device.rt.get(R.string.subscribe_add_command_failed),
                            new Throwable(device.rt.get(R.string.previous_operation_wait_for_remove)),
                            requestFieldItem);
                }
            }
            // Removal happens on the next executeTask. A second request for the same field before
            // then throws above.
            removeUserTasks.add(taskId);
        }
    }

    /**
     * Function to check is desired task is in task list
     *
     * @param checkTask Task which existence will check
     * @return Is task in task list or not
     */
    private Boolean isTaskExist(LcrTask checkTask){
        if(checkTask != null) {
            return isTaskExist(checkTask.getId());
        }else{
            return false;
        }
    }


    /**
     * Function to check task is in task list queue
     *
     * @param taskId task id for check existence
     * @return true if task with the given id exists in queue
     */
    public Boolean isTaskExist(String taskId){
        Object[] taskArray;

        if(taskId == null){
            return false;
        }

        //Search is this task in task list
        taskArray = taskList.toArray();
        for(Object checkTask : taskArray) {
            if (((LcrTask)checkTask).getId().equals(taskId) == true) {
                return true;
            }
        }
        return false;
    }


    /**
     * Get task from the task list. If does not exist task with the same id return null.
     *
     * @param taskId Id for looking for task
     * @return Searched task or null if task is not exist in list
     */
    private LcrTask getTask(String taskId){
        LcrTask checkTask;
        Object[] taskArray;

        //Search is this task in task list
        taskArray = taskList.toArray();
        for(Object task : taskArray) {
            checkTask = (LcrTask)task;
            if (checkTask.getId().equals(taskId) == true) {
                return checkTask;
            }
        }

        return null;
    }


    /**
     * Remove task from the task list
     *
     * @param removeTask Task that will be removed from task list
     */
    private Boolean removeTask(LcrTask removeTask){
        if(removeTask != null) {
            return taskList.remove(removeTask);
        }

        return false;
    }


    /**
     * Remove tasks from the task list
     *
     * @param removeTasks Tasks that will be removed from task list
     */
    private Boolean removeTask(List<LcrTask> removeTasks){
        if(removeTasks != null) {
            return taskList.removeAll(removeTasks);
        }

        return false;
    }


    /**
     * Remove task from the task list if task with the given id exist in task list
     *
     * @param taskId Task id for remove from task list
     */
    private Boolean removeTask(String taskId){
        Object[] taskArray;

        //Search is this task in task list
        taskArray = taskList.toArray();
        for(Object searchTask : taskArray) {
            if (((LcrTask)searchTask).getId().equals(taskId) == true) {
                // Stops at the first match; addTask keeps ids unique.
                return removeTask((LcrTask)searchTask);
            }
        }

        return false;
    }


    /**
     * Remove all tasks from task list
     */
    private void removeAll(){
        taskList.clear();
    }


    /**
     * Get task from the head of the task list
     */
    private LcrTask getTask(){
        // Returns null when no task is due yet, even if the queue is not empty.
        return taskList.poll();
    }


    /**
     * Get number of waiting work in task list
     *
     * @return Number of waiting work in task list
     */
    private Integer getNumberOfWork(){
        return taskList.size();
    }


    /**
     * Helper function for state change of user requested field data task
     *
     * @param state Current task work state
     */
    private void updateSubscribeTaskState(LcrRequestFieldDataTask subscribeTask, FIELD_REQUEST_STATES state){
        // The previous state is read before it is overwritten, so listeners receive both values.
        // Setting the same state again sends nothing.
        if(subscribeTask.getRequestState() != state){
            notifyFieldRequestTaskStateChanged(subscribeTask.getRequestField(),state, subscribeTask.getRequestState());
            subscribeTask.setRequestState(state);
        }
    }


    /**
     * Function to execute at the head of the task list. After execution of the task this function execute procotol command message
     * This function decrease run count. If run count is zero or negative don't add task to task list.
     * A task without run count (NULL) is run infinitely.
     */
    public void executeTask() {
        // Removals run before adds, so a remove request only affects tasks already queued, and a
        // field removed and re-added in the same cycle ends up with the new task.
        LcrTask task;
        Boolean taskSucceed = false;
        Integer fieldId;
        LCP_MSG_DEF lcpMessageForGetFieldInfo;
        LCP_MSG_DEF defMsg;
        FIELD_CALLBACK_TYPE callbackType;

        //Remove requested tasks
        removeRequestedTasks();

        //Add user added field data requests
        checkAllAddUserRequestFields();

        //Check for task
        task = getTask();
        // Both pending lists are already drained at this point, even when no task is due yet.
        if(task == null) {
            return;
        }

        device.addSDKInternalEvent(InternalEvent.EVENT_STATUS.INFO,"USER_TASK","Request field task start");

        //Do actions for task
        switch (task.getTaskType()) {

            case SUBSCRIBE_FIELD:
                LcrRequestFieldDataTask subscribeTask = (LcrRequestFieldDataTask) task;
                fieldId = subscribeTask.getFieldId();
                defMsg = subscribeTask.getWorkId();
                updateSubscribeTaskState(subscribeTask, FIELD_REQUEST_STATES.CHECK_RELEVANT_FIELDS);

                //Update relevant fields
                updateRelevantFields(task);

                //Set data changed callback before get field data from device
                if (subscribeTask.getRunCount().equals(0L) == true) {
                    //First run: force data changed callback
                    callbackType = FIELD_CALLBACK_TYPE.FORCED;
                } else {
                    //Get callback type from task definition(Short or Long)
                    callbackType = subscribeTask.getActivateCallBack();
                }
                //Check device for change
                setDataChangedCallbackState(defMsg, fieldId, callbackType);

                //Increase completed run count number
                subscribeTask.addRunCount();

                // The run count is raised only after the callback type is chosen, so only the
                // first execution sees 0 and gets FORCED. Later runs use the task's own callback
                // type.
                updateSubscribeTaskState(subscribeTask, FIELD_REQUEST_STATES.RUNNING);

                //Send get field data message to device
                try {
                    device.addUserDebugEvent(SDK_TEXT.USER_REQ_FIELD);

                    lcpMessageForGetFieldInfo = fieldCmdSelector.getLCPMessageForGetFieldInfo(subscribeTask.getFieldId());

                    // Any exception from building or sending the message counts as a failed run.
                    // The task is still re-queued if it has runs left.
                    device.lcpUtils.lcpMessage(InternalEvent.EVENT_TYPES.USER_REQUEST, lcpMessageForGetFieldInfo, null, subscribeTask.getRequestField(),
                            fieldCmdSelector.convertLCPREQDataByCommandType(lcpMessageForGetFieldInfo,fieldId));
                    updateSubscribeTaskState(subscribeTask, FIELD_REQUEST_STATES.RUN_SUCCESS);
                    taskSucceed = true;
                    device.addUserDebugEvent(SDK_TEXT.USER_REQ_FIELD_OK);
                } catch (Exception e) {
                    // Notify user
                    notifyOnFieldRequestTaskFailed(subscribeTask.getRequestField(), e);
                    updateSubscribeTaskState(subscribeTask, FIELD_REQUEST_STATES.RUN_FAILED);
                    taskSucceed = false;
                    device.addUserErrorEvent(SDK_TEXT.USER_REQ_FIELD_FAIL,SDK_ERROR_CODES.USER_REQUEST_ERROR);
                }

                break;
        }

        //Decrement run counter
        task.decRunCountLeft();

        // Success resets the error counter and failure increases it. Nothing here removes a task
        // because of errors.
        if(taskSucceed == true){
            //reset error counter
            task.resetErrorCounter();
        }else{
            //Increment error counter
            task.addErrorCounter();
        }


        //Check run counter
        //If there run count left do check user commanded remove task and restart task timer
        //If there is no run count left do remove task from task list and notify user
        if(task.getRunCountLeft() == null || (task.getRunCountLeft() != null && task.getRunCountLeft() > 0)){
            // A null run count left means unlimited runs; otherwise the task stays only while the
            // count after the decrement is above zero. updateRunTime must come before addTask
            // because the queue places a task by its delay at insertion, and a delay changed after
            // adding would not move it.
            task.updateRunTime();
            // The task was polled out, so addTask only refuses it if a task with the same id was
            // queued meanwhile.
            addTask(task);

            switch (task.getTaskType()) {
                case SUBSCRIBE_FIELD:
                    updateSubscribeTaskState((LcrRequestFieldDataTask)task, FIELD_REQUEST_STATES.QUEUED);
                    break;
            }
        }else{

            // A task with no runs left is not re-added. Listeners get REMOVED and the reason.
            switch (task.getTaskType()) {
                case SUBSCRIBE_FIELD:
                    updateSubscribeTaskState((LcrRequestFieldDataTask)task,FIELD_REQUEST_STATES.REMOVED);
                    notifyFieldRequestTaskRemoved(task, "Task is out of run counts");
                    break;
            }
        }

        device.addSDKInternalEvent(InternalEvent.EVENT_STATUS.INFO,"USER_TASK","Request field task end");
    }


    /**
     * Helper function to notify user about user requested field task is removed
     *
     * @param reason Task is removed reason
     */
    private void notifyFieldRequestTaskRemoved(LcrTask task, String reason){
        LcrRequestFieldDataTask requestTask;
        if(device.fields != null){
            // The cast assumes a subscribe task. Callers only pass tasks of type SUBSCRIBE_FIELD.
            requestTask = (LcrRequestFieldDataTask)task;
            if(requestTask.getRequestField() != null) {
                device.fields.notifyFieldDataListenersOfFieldTaskRemove(requestTask.getRequestField(), reason);
            }
        }
    }


    /**
     * Helper function to notify user about user requested field task adding is failed
     *
     * @param reason Fail reason
     */
    private void notifyFieldRequestTaskAddFailed(RequestField request, String reason){
        if(device.fields != null){
            device.fields.notifyFieldDataListenersOfFieldTaskAddFailed(request, new Throwable(reason));
        }
    }

    /**
     * Helper function to notify user about user requested field task state is changed
     *
     * @param currentState Current state of request task
     * @param previousState Previous state of request task
     */
    private void notifyFieldRequestTaskStateChanged(RequestField request, FIELD_REQUEST_STATES currentState, FIELD_REQUEST_STATES previousState){
        if(device.fields != null){
            device.fields.notifyFieldDataListenersOfFieldDataRequestStateChange(request, currentState, previousState);
        }
    }


    /**
     * Helper function to notify user that user requested field task is added to task list
     *
     * @param overWriteOld true if task is over written an old one
     */
    private void notifyFieldRequestTaskAddSuccess(RequestField request, Boolean overWriteOld){
        if(device.fields != null){
            device.fields.notifyFieldDataListenersOfFieldTaskAddSuccess(request, overWriteOld);
        }
    }


    /**
     * Helper function to notify user that user requested field task for data change is failed
     *
     * @param throwable Error cause
     */
    private void notifyOnFieldRequestTaskFailed(RequestField request, Throwable throwable){
        if(device.fields != null){
            device.fields.notifyFieldDataListenersOfFieldDataRequestFailed(request, throwable);
        }
    }


    /**
     * Helper function to set callback state according command type
     * only valid for get/get_extend field commands
     *
     * @param defMsg, Command type
     * @param fieldId, Field ID
     * @param callbackType, Callback state to set
     */
    private void setDataChangedCallbackState(LCP_MSG_DEF defMsg, Integer fieldId, FIELD_CALLBACK_TYPE callbackType){
        // Only plain and extended get-field messages carry a callback setting. Other message types
        // and unknown field ids leave fields untouched.
        switch(defMsg){
            case GET_FIELD_DATA:
            case GET_EXTEND_FIELD_DATA:
                LcrField cField = device.fields.getField(fieldId);
                if(cField != null) {
                    //Update field
                    cField.setCallbackType(callbackType);
                }
            default:
                //Do nothing for other commands
                break;
        }
    }


    /**
     * This function update relevant fields according task type and task content
     *
     * @param task Task for update relevant fields
     */
    private void updateRelevantFields(LcrTask task){
        List<LcrField> fieldsToUpdate;

        //Update relevant fields for request field task
        switch (task.getTaskType()) {
            case SUBSCRIBE_FIELD:
                //Update relevant fields subscribed fields
                fieldsToUpdate = getSubscribedFieldsFromTask(task);
                // Null entries, from field ids with no field in the table, are skipped.
                for (LcrField cField : fieldsToUpdate){
                    if (cField != null) {
                        device.relevantFields.checkRelevantFields(cField);
                    }
                }
                break;

        }
    }


    /**
     * This function gets all subscribed fields from task.
     *
     * @param task For searching subscribed fields
     * @return List of subscribed fields
     */
    private List<LcrField> getSubscribedFieldsFromTask(LcrTask task){
        LCP_MSG_DEF workId;
        LcrRequestFieldDataTask requestFieldTask;
        Integer fieldId;
        List<LcrField> subscribedFields = new ArrayList<>();

        if(task.taskType.equals(TASK_TYPE.SUBSCRIBE_FIELD)){
            requestFieldTask = (LcrRequestFieldDataTask)task;
            fieldId = requestFieldTask.getFieldId();
            workId = requestFieldTask.getWorkId();

            // Only GET_FIELD commands with a field id yield a field. Otherwise the list is empty.
            if((workId.command.equals(LCP_MESSAGE_CODES.GET_FIELD))&&(fieldId != null)){
                subscribedFields.add(device.fields.getField(fieldId));
            }
        }
        return subscribedFields;
    }

    private String formatTaskIdString(TASK_TYPE taskType, String initialString){
        return String.format(Locale.getDefault(),TASK_ID_FORMAT, taskType.toString(), initialString);
    }

    @Override
    void doConnectProcess() {

    }

    @Override
    void doDisconnectProcess() {

    }
}
