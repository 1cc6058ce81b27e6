/*
 * Callback interface for task dispatch: each task's processTask calls the one method here that
 * matches its own type and passes itself. For example, TaskGetVCResourceId calls
 * handleGetVCResourceId and TaskGetVCResourceKeys calls handleGetVCResourceKeys. An implementer
 * must supply every method, even for tasks it ignores. A task such as TaskCiq does not use this
 * interface. It calls a separate handler interface after an instanceof check, and does nothing
 * when given a plain handler.
 */
package com.galvarex.alive.common.communication.task;

public interface ITaskHandler {
	void handleStartMonitoring(TaskStart t);
    void handleStopMonitoring(TaskStop t);
    void handleUpdateState(TaskUpdate t);
    void handleTestConnection(TaskTest t);
    void handleChangePassword(TaskChangePassword task);
    void handleDiscover(TaskDiscover t);
    void handleRemoveResource(TaskRemove t);
    void handleSupportBundle(TaskSupportBundle t);
    void handleLogFileInfo(TaskLogFileInfo t);
    void handleLogFileDelete(TaskLogFileDelete t);
    void handleLogFileRead(TaskLogFileRead t);
    void handleLogFileConfig(TaskLogFileConfig t);
    void handleMaintenanceStop(TaskMaintenanceStop t);
    void handleMetricId(TaskMetricId t);
    void handleMetricData(TaskMetricData t);
    void handleAnalyticsControl(TaskAnalyticsControl t);
    void handleBusinessServiceConfig(TaskBusinessServiceConfig t);
    void handleRetrieveBusinessServiceConfig(TaskRetrieveBusinessServiceConfig t);
    void handleConfugureAttributeThresholds(TaskConfugureAttributeThresholds t);
    void handleSyncAdapters(TaskSyncAdapters t);
    void handleAskForConfigs(TaskAskForConfig t);
    void handleRequestStop(TaskRequestStop t);
    void handleRequestStart(TaskRequestStart t);
    void handleSetResourcesGeoLocation (TaskSetResourcesGeoLocation t);
    void handleAutoDiscover(TaskAutoDiscover t);
    void handleResourceStatus(TaskResourceStatus t);
    void handleCreateAIResource(TaskCreateAIResource t);
    void handleLookupResource(TaskLookupResource t);
    void handleGetRelationships(TaskGetRelationships t);
    void handleGetVCResourceId(TaskGetVCResourceId t);
    void handleGetVCResourceKeys(TaskGetVCResourceKeys t);
    void handleStringId(TaskStringId t);
}
